/*
 * Downloads a URL to a local path unless a file already exists there. download opens an
 * HttpURLConnection stream, creates the file, and copyStream writes it in 4096-byte chunks. Errors
 * while opening the stream propagate as IOException, while copy errors are swallowed.
 */
package com.syritec.zhongce.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.syritec.zhongce.util.Logger;

public class FileDownloader {
	/**
	 * No status check is made here; getInputStream itself throws an IOException for error
	 * responses.
	 */
	private InputStream openStream(String urlPath)throws IOException{
		URL url = new URL(urlPath);  
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();  
		InputStream is = connection.getInputStream(); 
		return is;
	}
	/**
	 * Always closes both streams. Copy errors are printed and swallowed; the partial file is
	 * deleted, so a later download call fetches it again.
	 */
	private void copyStream(File file, InputStream is){
		FileOutputStream fos = null;
		try {
			fos=new FileOutputStream(file);
			byte[] bytes=new byte[4096];
			int len=is.read(bytes);
			while(len!=-1){
				fos.write(bytes,0,len);
				len = is.read(bytes);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
		finally{
			try{
				if(fos!=null){
					fos.close();
				}
				if(is!=null){
					is.close();
				}
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	private boolean fileExists(String filePath){
		File file=new File(filePath);
		return file.exists();
	}
	private File createFile(String filePath) throws IOException{
		File file=new File(filePath);
		file.createNewFile();
		return file;
	}
	public void download(String urlPath, String filePath) throws IOException{
		Logger.debug("downloadurlPath:"+urlPath);
		Logger.debug("downloadfilePath:"+filePath);
		// An existing file, even an empty one, counts as done and is not fetched again.
		if(!fileExists(filePath)){
			InputStream is = this.openStream(urlPath);
			copyStream(this.createFile(filePath),is);
		}
	}
}
