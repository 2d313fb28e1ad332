/*
 * Posts to a VK wall as a single VK SDK command. onExecute can fetch a bitmap for imagePath
 * through IT.queryBitmap. sendVKShare then saves that bitmap to the device media store, uploads it
 * with three VK calls, and calls wall.post with the text and the attachments. Success and failure
 * reach the caller only through IT.onPluginRetCallback under method 201 and the stored seqID;
 * onExecute returns 0 whenever it returns normally.
 */
package com.fenvitix.friend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvitix.api.INTLResult;
import com.fenvitix.api.INTLSDK;
import com.fenvitix.api.friend.INTLFriendResult;
import com.fenvitix.core.INTLInnerCallback;
import com.fenvitix.foundation.EmptyUtils;
import com.fenvitix.foundation.INTLLog;
import com.fenvitix.tools.IT;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.VKHttpPostCall;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VKShareRequest extends ApiCommand<Integer> {
    private final String seqID;
    private final String text;
    private final String imagePath;
    /**
     * imagePath and url may be null; a null value skips its attachment.
     */
    private final String url;

    public VKShareRequest(String seqID, String text, String image, String url) {
        this.seqID = seqID;
        this.text = text;
        this.imagePath =image;
        this.url = url;
    }

    /**
     * With an image, the work continues inside the queryBitmap callback, and any failure there
     * goes to requestFailed. Without an image, sendVKShare runs directly, and its exceptions
     * propagate to the caller instead of producing a callback.
     */
    @Override
    protected Integer onExecute(VKApiManager manager) throws InterruptedException, VKApiException, IOException {
        if(this.imagePath != null) {
            IT.queryBitmap(new INTLInnerCallback<HashMap<String, Bitmap>>() {
                @Override
                public void onNotify(HashMap<String, Bitmap> bitmapHashMap) {
                    // Proceeds only when the returned map holds a live bitmap under exactly
                    // imagePath; an empty map, a missing entry or a recycled bitmap is reported as
                    // a failure.
                    if(!EmptyUtils.isEmpty(bitmapHashMap) && bitmapHashMap.get(imagePath) != null && !bitmapHashMap.get(imagePath).isRecycled()) {
                        try {
                            sendVKShare(manager, bitmapHashMap.get(imagePath));
                        } catch (InterruptedException e) {
                            requestFailed(e);
                        } catch (IOException e) {
                            requestFailed(e);
                        } catch (VKApiException e) {
                            requestFailed(e);
                        }
                    } else {
                        INTLLog.w("vk share query bitmap onNotify: can't find imagePath: "+imagePath);
                        requestFailed(new Exception("vk share can't find imagePath"));
                    }
                }

                // This path only logs, so no plugin callback is sent from it.
                @Override
                public void onResult(INTLResult result) {
                    INTLLog.w("vk share query bitmap onResult, imagePath : "+imagePath+", message : " +result.third_msg_);
                }
            }, this.imagePath);
        } else {
            sendVKShare(manager, null);
        }

        return 0;
    }

    /**
     * Reports failure with ret_code 1100 and the message IT.getRetMsg gives for it; the exception
     * text goes only to the log.
     */
    private void requestFailed(Exception e) {
        INTLLog.i("[" + this.seqID + "] vk share error : " + e.getMessage());
        INTLFriendResult fResult = new INTLFriendResult();
        fResult.ret_code_ = 1100;
        fResult.ret_msg_ = IT.getRetMsg(fResult.ret_code_);
        fResult.method_id_ = 201;
        IT.onPluginRetCallback(201, fResult, this.seqID);
    }

    /**
     * Attachments are joined with commas: url U plus uploaded photo P gives "U,P", the photo alone
     * gives "P", and neither leaves an empty string. The upload server is fetched before the
     * bitmap is written, and a failed media-store insert leaves uri null, so the post goes out
     * without the photo.
     */
    private void sendVKShare(VKApiManager manager, Bitmap bitmap) throws InterruptedException,IOException, VKApiException {
        VKMethodCall.Builder builder = new VKMethodCall.Builder().method("wall.post").version(manager.getConfig().getVersion());
        builder.args("message", this.text);
        String attachments = "";
        if(this.url != null) {
            attachments = attachments + this.url;
        }
        if(bitmap != null) {
            VKServerUploadInfo serverUploadInfo = getServerUploadInfo(manager);
            Uri uri = null;
            try {
                uri = Uri.parse(MediaStore.Images.Media.insertImage(INTLSDK.getActivity().getContentResolver(), bitmap, null, null));
            } catch (Exception e) {
                INTLLog.e("vk write photo to media error : "+e.getMessage());
            }
            if(uri != null) {
                if(attachments.length()> 0) {
                    attachments += ",";
                }
                attachments += uploadPhoto(Uri.parse(getPath(INTLSDK.getActivity(), uri)), serverUploadInfo, manager);
            }
        }
        builder.args("attachments", attachments);
        // Success is reported once execute returns without throwing; a response with no post_id
        // only produces a logged parse error and a null id.
        manager.execute(builder.build(), new VKApiResponseParser<Integer>() {
            @Override
            public Integer parse(String json) {
                Integer postId = null;
                try {
                    postId = new JSONObject(json).getJSONObject("response").getInt("post_id");
                } catch (JSONException e) {
                    INTLLog.e("vk parse share response error : "+e.getMessage());
                }
                return postId;
            }
        });
        IT.onPluginRetCallback(201, new INTLResult(201, 0), this.seqID);
    }

    /**
     * Asks VK for the wall upload URL. A reply without a response object yields null, which
     * uploadPhoto rejects, and a missing album_id or user_id becomes 0 through optInt.
     */
    private VKServerUploadInfo getServerUploadInfo(VKApiManager manager) throws InterruptedException, VKApiException, IOException {
        return manager.execute(new VKMethodCall.Builder().method("photos.getWallUploadServer").version(manager.getConfig().getVersion()).build(), new VKApiResponseParser<VKServerUploadInfo>() {
            @Override
            public VKServerUploadInfo parse(String json) {
                JSONObject object = null;
                try {
                    object = new JSONObject(json).optJSONObject("response");
                } catch (JSONException e) {
                    INTLLog.e("vk parse serverUploadInfo error : "+e.getMessage());
                }
                VKServerUploadInfo serverUploadInfo = null;
                if(object != null) {
                    serverUploadInfo = new VKServerUploadInfo(object.optString("upload_url"), Integer.valueOf(object.optInt("album_id")), Integer.valueOf(object.optInt("user_id")));
                }
                return serverUploadInfo;
            }
        });
    }

    /**
     * Runs three dependent steps: a multipart POST of the file to the upload URL (five-minute
     * timeout, three retries), then photos.saveWallPhoto with the returned server, photo and hash,
     * then returns the saved photo's attachment string. A null result at any step throws
     * IOException, which aborts the post.
     */
    private String uploadPhoto(Uri uri, VKServerUploadInfo upload, VKApiManager manager) throws InterruptedException, VKApiException, IOException {
        if(upload == null) {
            throw new IOException("vk upload server info is empty");
        }
        VKFileUploadInfo fileUploadInfo = manager.execute(new VKHttpPostCall.Builder().url(upload.uploadUrl).args("photo", uri, "image.jpg").timeout(TimeUnit.MINUTES.toMillis(5)).retryCount(3).build(), null, new VKApiResponseParser<VKFileUploadInfo>() {
            @Override
            public VKFileUploadInfo parse(String json) {
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    INTLLog.e("vk parse fileUploadInfo error : "+e.getMessage());
                }
                VKFileUploadInfo fileUploadInfo = null;
                if(object != null) {
                    fileUploadInfo = new VKFileUploadInfo(object.optString("server"), object.optString("photo"), object.optString("hash"));
                }
                return fileUploadInfo;
            }
        });
        if(fileUploadInfo == null) {
            throw new IOException("vk file upload info is empty");
        }
        VKSaveInfo saveInfo = manager.execute(new VKMethodCall.Builder().method("photos.saveWallPhoto").args("server", fileUploadInfo.server).args("photo", fileUploadInfo.photo).args("hash", fileUploadInfo.hash).version(manager.getConfig().getVersion()).build(), new VKApiResponseParser<VKSaveInfo>() {
            @Override
            public VKSaveInfo parse(String json) {
                JSONObject object = null;
                try {
                    // saveWallPhoto answers with an array, and only its first element is used.
                    object = new JSONObject(json).getJSONArray("response").getJSONObject(0);
                } catch (JSONException e) {
                    INTLLog.e("vk parse saveInfo error : "+e.getMessage());
                }
                VKSaveInfo saveInfo = null;
                if(object != null) {
                    saveInfo = new VKSaveInfo(Integer.valueOf(object.optInt("id")), Integer.valueOf(object.optInt("album_id")), Integer.valueOf(object.optInt("owner_id")));
                }
                return saveInfo;
            }
        });
        if(saveInfo == null) {
            throw new IOException("vk save photo info is empty");
        }
        return saveInfo.getAttachment();
    }

    private String getPath(Context context, Uri uri) {
        if(uri.getScheme()!=null&&uri.getScheme().equals("file")){
            if (uri.getPath()!=null){
                return uri.getPath();
            }else{
                return "";
            }
        }

        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String fileUri = "";
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            fileUri = "file://"+path;
            cursor.close();
        }
        return fileUri;
    }
}
