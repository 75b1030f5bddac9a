/*
 * Identity-verification screen: onCreate shows order and verification details passed as intent
 * extras, and tapping the front image opens a popup to preview a picture or take a photo. A camera
 * photo lands in a temporary file, is compressed to pendingPhotoPath, checked and shown, which
 * sets imageReady. Submitting requires imageReady, puts the photo Base64-encoded into a signed
 * request stored in uploadRequest, and starts the task. createData downloads the profile's ID-card
 * picture before sending that request, and onDataLoaded shows the downloaded picture, sets
 * RESULT_OK and closes the screen.
 */
package com.syritec.zhongce.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.PreviewActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.DateFormatter;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.network.FileDownloader;
import com.syritec.zhongce.util.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.codehaus.jackson.node.ObjectNode;

public class ValidationInfo extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so its value outlives this activity and is shared by every instance; set from an
     * accepted camera photo and cleared by createData.
     */
    private static String selectedPicPath = null;
    private ImageView frontImageView;

    /**
     * Target path of the compressed photo: set by launchCamera, cleared when the photo is
     * rejected, and replaced by the downloaded picture's path after upload.
     */
    String pendingPhotoPath;
    /**
     * Raw camera output, always temp.png in the image directory under the storage root.
     */
    String tempPhotoPath;
    private PopupWindow photoPopup;
    private int popupRequestCode = 1;
    String uploadRequest;
    private HomeData userProfile;
    private String previewPath;
    /**
     * Gates the submit button; true after an accepted photo or a finished upload.
     */
    boolean imageReady = false;
    public boolean uploading = false;

    private String fontFileName = "font.png";

    /**
     * Directory under the storage root for the temp, compressed and downloaded pictures; its
     * leading and trailing slashes let it be joined directly to the root and to a file name.
     */
    private String imageDirName = "/zhongceshangwu/";

    /**
     * Asks the camera to write into tempPhotoPath and returns where the compressed copy should go,
     * storage root plus fileName; with no storage root nothing starts and null is returned. The
     * result comes back to onActivityResult under requestCode.
     */
    String launchCamera(int requestCode, String fileName)
    {
        Intent intent;
        String sdcardPath = getSdcardPath();
        if (sdcardPath == null)
        {
            return null;
        }
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempPhotoPath = sdcardPath + "/zhongceshangwu/temp.png";
        String targetPath = sdcardPath + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
        this.startActivityForResult(intent, requestCode);
        return targetPath;
    }

    /**
     * Maps a picture URL to a path in the image directory, for example img/b.jpg becomes
     * /zhongceshangwu/b.jpg; a null URL or one without a slash yields pvName unchanged.
     */
    private String buildPicPath(String pvName, String urlFile)
    {
        int lidx;
        Logger.log("GetPVFileName:pv_name:" + pvName + ":urlfile:" + urlFile);
        if (urlFile != null)
        {
            Logger.log("urlfile:" + urlFile);
            lidx = urlFile.lastIndexOf("/");
            Logger.log("lidx:" + lidx);
            if (lidx >= 0)
            {
                String fname = urlFile.substring(lidx + 1);
                fname = imageDirName + fname;
                Logger.log("fname:" + fname);
                return fname;
            }
        }

        return pvName;
    }

    /**
     * Creates the image directory under the storage root if absent; mkdir makes only that last
     * level. It runs on every resume so the camera's temp file has a directory to go to.
     */
    private void ensureImageDir()
    {
        String sdPath = getSdcardPath();
        if (sdPath == null)
        {
            showToast("");
            return;
        }

        String dirPath = sdPath + imageDirName;
        File imageDir = new File(dirPath);

        if (!imageDir.exists())
        {
            imageDir.mkdir();
        }

    }

    /**
     * Runs once the upload reply is in: shows the downloaded picture if a path was built, records
     * RESULT_OK for the caller and closes the screen.
     */
    private void onUploadSuccess()
    {

        imageReady = true;

        Logger.log("setImages:first_url_pic0:" + previewPath);
        if (previewPath != null)
        {
            File file = new File(previewPath);
            Picasso.with(getApplicationContext()).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).fit().into(frontImageView);
            pendingPhotoPath = previewPath;
        }
        setResult(RESULT_OK);

        showToast("您已上传验证，请耐心等待审核");
        this.finish();
    }

    /**
     * Rebuilt on each resume. The preview, photo and cancel rows all report to onClick, and the
     * empty BitmapDrawable background together with outside-touchable lets a tap outside the popup
     * dismiss it.
     */
    private void setupPhotoPopup()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater.inflate(R.layout.select_image_certno, null, true);
        popupLayout.findViewById(R.id.sel_certno_pic_preview_tv).setVisibility(View.VISIBLE);
        popupLayout.findViewById(R.id.sel_certno_pic_preview_tv).setOnClickListener(this);
        popupLayout.findViewById(R.id.sel_certno_pic_photo_tv).setOnClickListener(this);
        popupLayout.findViewById(R.id.sel_certno_pic_cancel_tv).setOnClickListener(this);
        photoPopup = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setAnimationStyle(R.style.PopupAnimation);
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
    }

    private void previewImage(String path)
    {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("path", path);

        startActivity(intent);
    }

    @Override
    public void onDataLoaded(Object result)
    {
        Logger.log("RealNameActivity====:OnPostExecute");
        onUploadSuccess();
    }

    @Override
    public void refresh()
    {
        Logger.log("RealNameActivity====:OnPreExcute");
    }

    @Override
    protected void initContent()
    {
        useBaseLayout = false;
        setContentView(R.layout.check_name_activity);
        Logger.log("realnameAcitity");
    }

    @Override
    public Object createData()
    {

        // Downloads before uploading: the profile's ID-card picture URL is saved to the path
        // buildPicPath gives, and any failure there is only printed, so the upload request below
        // is still sent.
        FileDownloader downloader = new FileDownloader();
        try
        {
            selectedPicPath=null;
            Logger.log("====00000");
            if(selectedPicPath==null)
            {
                previewPath = buildPicPath(imageDirName + fontFileName, userProfile.ticker.idCardPicUrl);
            }else {
                previewPath=selectedPicPath;
            }
            downloader.download(userProfile.ticker.idCardPicUrl, previewPath);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sends uploadRequest as the submit handler built it.
        return ChannelRequests.request(uploadRequest, "", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.log("onActivityResult:requestCode:" + requestCode + ":resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results act; a canceled camera leaves the earlier photo, paths and flags
        // as they were.
        if (resultCode == RESULT_OK)
        {

            switch (requestCode)
            {
                case 1:
                    Logger.log("onActivityResult:1:" + pendingPhotoPath);
                    // Writes the compressed photo from the raw camera file to pendingPhotoPath,
                    // the target launchCamera returned.
                    compressImage(tempPhotoPath, pendingPhotoPath);
                    // 图片大小检查
                    if (!isFileUsable(pendingPhotoPath))
                    {
                        // A rejected photo clears the target path but leaves imageReady as it was.
                        pendingPhotoPath = null;
                        showToast("图片大小超过1MB，不适合上传，请重新拍摄");
                        break;
                    }
                    selectedPicPath = pendingPhotoPath;

                    File file = new File(pendingPhotoPath);
                    Picasso.with(getApplicationContext()).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).fit().into(frontImageView);
                    Logger.log("onActivityResult:1_1:" + pendingPhotoPath);

                    imageReady = true;
                    break;

                default:
                    break;
            }
        } else
        {
            Logger.log("rnam onActivityResult:requestCode:" + requestCode + ":resultCode:" + resultCode);
        }
    }

    @Override
    public void onClick(View clickedView)
    {
        switch (clickedView.getId())
        {
            case R.id.real_name_linear:
                startActivity(new Intent(this, CheckNameExampleActivity.class));
                break;

            case R.id.front_iv:
                popupRequestCode = 1;
                // photoPopup exists here because onResume builds it before the user can tap.
                photoPopup.showAtLocation(clickedView, Gravity.BOTTOM, 0, 0);
                photoPopup.update();
                break;

            case R.id.check_info:
                try
                {
                    // Without an accepted photo or a finished upload, no request is built.
                    if (!imageReady)
                    {
                        showToast("");
                        break;
                    }
                    ObjectNode requestData = ChannelRequests.newObjectNode();
                    requestData.put("", realName);
                    // The photo goes Base64-encoded under verify_pic only when a path is set; the
                    // request is signed with the MD5 hex of the operator key and stored before
                    // startTask so createData can send it.
                    if (!TextUtils.isEmpty(pendingPhotoPath))
                    {
                        requestData.put("verify_pic", encodeFileToBase64(pendingPhotoPath));
                    }
                    ObjectNode signRoot = ChannelRequests.newObjectNode();
                    signRoot.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
                    uploadRequest = ChannelRequests.buildRequest(requestData, signRoot);
                    startTask();
                } catch (Exception e)
                {
                    // An encoding or build failure is only printed, and no task starts.
                    e.printStackTrace();
                }
                break;

            case R.id.sel_certno_pic_preview_tv:
                photoPopup.dismiss();
                // Before any photo path exists, a dialog is shown instead of a preview.
                if (pendingPhotoPath == null)
                {
                    new AlertDialog.Builder(this).setMessage("").setPositiveButton("", new ValidationDialogListener(this)).show();
                    break;
                }
                String previewPath;
                // This local previewPath shadows the field: before an accepted photo it prefixes
                // the image directory to the field's value, otherwise it uses the photo path.
                if (!imageReady)
                {
                    previewPath = imageDirName + this.previewPath;
                } else
                {
                    previewPath = pendingPhotoPath;
                }
                previewImage(previewPath);
                break;

            case R.id.sel_certno_pic_photo_tv:
                photoPopup.dismiss();
                // The target file name matches case 1 in onActivityResult, which compresses into
                // this path.
                pendingPhotoPath = launchCamera(1, "/zhongceshangwu/font.png");
                break;

            case R.id.sel_certno_pic_cancel_tv:
                photoPopup.dismiss();
                break;
        }
    }
     /**
      * Texts taken from the launching intent's extras in onCreate.
      */
     String realName,cardText,directShopText,mobile, moneyText,verifyStatusText,timeText,accountType;
    TextView nameView, phoneView, directShopView, directPhoneView, indirectMoneyView, indirectStatusView, indirectTimeView;

    /**
     * Reads the extras once and writes them into the detail views; the popup and image directory
     * are left to onResume.
     */
    @Override
   protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitleText("");
        userProfile = UserSession.getInstance().getHomeData();
        realName = getIntent().getStringExtra("");
        cardText = getIntent().getStringExtra("ord_card_text");//身份证
        directShopText = getIntent().getStringExtra("");
        mobile = getIntent().getStringExtra("ord_mobile");//手机号
        moneyText = getIntent().getStringExtra("");
        verifyStatusText = getIntent().getStringExtra("ord_verify_status_text");//认证状态
        timeText = getIntent().getStringExtra("");
        accountType = getIntent().getStringExtra("account_type");//账户类型
        this.findViewById(R.id.real_name_linear).setOnClickListener(this);
        this.findViewById(R.id.check_info).setOnClickListener(this);
        frontImageView = (ImageView) findViewById(R.id.front_iv);
        frontImageView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        directShopView = (TextView) findViewById(R.id.direct_shop_tv);
        directPhoneView = (TextView) findViewById(R.id.direct_shop_phone);
        indirectMoneyView = (TextView) findViewById(R.id.indirect_shop_money);
        indirectStatusView = (TextView) findViewById(R.id.indirect_shop_statu);
        indirectTimeView = (TextView) findViewById(R.id.indirect_shop_time);

        nameView.setText(realName);
        // Concatenating with an empty string turns a missing extra into the text null rather than
        // an empty field.
        phoneView.setText(""+cardText);
        directShopView.setText(""+directShopText);
        directPhoneView.setText(""+mobile);
        indirectMoneyView.setText(""+centsToYuan(moneyText));
        indirectStatusView.setText(verifyStatusText);
        indirectTimeView.setText(DateFormatter.format(timeText));
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, so each return from the camera rebuilds the popup and rechecks the
        // directory.
        super.onResume();

        Logger.log("onResume 1111");
        setupPhotoPopup();
        ensureImageDir();
        Logger.log("RealNameActivity====:onResume");
    }
}
