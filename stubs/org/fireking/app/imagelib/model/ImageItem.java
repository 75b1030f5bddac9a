package org.fireking.app.imagelib.model;

import java.io.Serializable;

/**
 * Stand-in for the fireking imagelib image model: one picture of the device's media store, with
 * its file path and whether the picker has it ticked.
 */
public class ImageItem implements Serializable {
	public String imageId;
	public int size;
	public String albumName;
	public String path;
	public boolean selected;

	public ImageItem(String imageId, int size, String albumName, String path, boolean selected) {
		this.imageId = imageId;
		this.size = size;
		this.albumName = albumName;
		this.path = path;
		this.selected = selected;
	}
}
