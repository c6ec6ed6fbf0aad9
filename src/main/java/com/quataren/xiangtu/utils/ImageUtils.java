/*
 * Static helpers for choosing, storing, viewing, cropping and measuring images and videos. The
 * path builders make sure a cache directory exists, then join it with a timestamp or a given name.
 * videoThumbImage uses getOutputMediaFile to name the JPEG it writes from a video frame. The
 * picker and crop launchers only start activities, so their results reach the caller's
 * onActivityResult under the request code passed in. cropImage turns a file path into a MediaStore
 * content URI through getImageContentUri before handing it to the system crop action.
 */
package com.quataren.xiangtu.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.PictureBrowserActivity;
import com.quataren.xiangtu.constant.ConstantParam;
import com.zenvirix.hhsoftsdkkit.picture.HHSoftPictureVideoPlayActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.imp.IImageBrower;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片处理公共类
 */
public class ImageUtils {
    /**
     * Request code that callers can pass to cropImage so their onActivityResult can tell the crop
     * result apart from others.
     */
    public static final int GET_CROP_IMAGE = 1002;

    /**
     * PictureSelector图片多选
     *
     * @param activity
     * @param type       图片0或者视频1
     * @param selectMax  图片最大张数
     * @param isCompress 是否压缩图片
     */
    public static void getImagePictureSelector(Context activity, int type, int selectMax, boolean isCompress) {
        // Uses 188 as the request code, so the picked media come back to onActivityResult with
        // requestCode 188.
        getImagePictureSelector(activity, type, selectMax, isCompress, 188);
    }

    /**
     * The context must really be an Activity: the cast below throws ClassCastException for an
     * application or service context.
     */
    public static void getImagePictureSelector(Context activity, int type, int selectMax, boolean isCompress, int requestCode) {
        // The directory is made before the picker opens because camera shots and compressed copies
        // are both written to IMAGE_SAVE_CACHE.
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        PictureSelector.create((Activity) activity)
                .openGallery(type)
                .theme(R.style.app_picture_style)
                .maxSelectNum(selectMax)// 最大图片选择张数
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)
                .setOutputCameraPath(ConstantParam.IMAGE_SAVE_CACHE)// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(isCompress)// 是否压缩
                .original(false)// 是否原图
                .synOrAsy(false)// 压缩开启同步或异步
                .compressSavePath(ConstantParam.IMAGE_SAVE_CACHE)// 压缩图片保存地址
                .minimumCompressSize(200)// 小于200kb不压缩
                .glideOverride(160, 160)// 长宽
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .openClickSound(false)// 是否开启点击声音
                .videoMaxSecond(15)//显示多少秒以内的视频or音频也可适用
                .videoMinSecond(1)//显示多少秒以上的视频or音频也可适用
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * 创建图片路径
     *
     * @return
     */
    public static String createImgPath() {
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        // The name is the current time in milliseconds, so a clock of 1700000000000 gives
        // IMAGE_SAVE_CACHE + "1700000000000.jpg". Two calls in the same millisecond return the
        // same path.
        return ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
    }
    /**
     * 创建SVGA图片路径
     *
     * @return
     */
    public static String createSVGAImgPath(String img) {
        HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
        // img is appended exactly as given, with no separator or extension added, so it must carry
        // its own extension.
        return ConstantParam.IMAGE_SAVE_CACHE + img;
    }


    /**
     * 视频文件路径
     *
     * @return
     */
    public static String createVideoFilePath(String fileName) {
        HHSoftFileUtils.createDirectory(ConstantParam.FILE_SAVE_CACHE);
        // Only the path is built; the file itself is not created here.
        return ConstantParam.FILE_SAVE_CACHE + fileName;
    }

    /**
     * 加水印视频文件路径
     *
     * @return
     */
    public static String createVideoWaterFilePath(String fileName) {
        HHSoftFileUtils.createDirectory(ConstantParam.FILE_SAVE_CACHE);
        // The prefix keeps the watermarked copy next to the source: "clip.mp4" becomes
        // FILE_SAVE_CACHE + "water_clip.mp4".
        return ConstantParam.FILE_SAVE_CACHE + "water_" + fileName;
    }

    /**
     * 视频保存路径
     *
     * @return
     */
    public static String createVideoSaveFilePath(String file) {
        File fileDir =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM);
        // No separator is inserted and the directory is not created, so file should start with a
        // slash: "/v.mp4" gives .../DCIM/v.mp4, while "v.mp4" gives .../DCIMv.mp4.
        return fileDir.getAbsolutePath() + file;

    }

    /**
     * 查看大图
     *
     * @param activity 当前显示的查看大图的Activity
     * @param index    显示第几张图片
     * @param data     图片列表
     */
    public static void lookBigImage(Context activity, int index,
                                    List<? extends IImageBrower> data) {
        Intent imageIntent = new Intent(activity, PictureBrowserActivity.class);
        // index is the position in data that the browser opens on.
        imageIntent.putExtra("flag_image_position", index);
        // The list is copied into an ArrayList so putExtra takes it as Serializable; the keys must
        // match what PictureBrowserActivity reads.
        imageIntent.putExtra("flag_image_list", new ArrayList<>(data));
        activity.startActivity(imageIntent);
    }

    /**
     * 视频截取首帧
     *
     * @param videoPath
     * @return
     */
    public static String videoThumbImage(String videoPath) {
        // A null or empty path skips all work and returns an empty string.
        if (!TextUtils.isEmpty(videoPath)) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                // If the source can't be opened, the retriever is released at once and the caller
                // gets an empty string.
                media.setDataSource(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    media.release();
                } catch (Exception ignored) {
                }
                return "";
            }

            boolean success = false;
            // The file name has one-second resolution, so two thumbnails made within the same
            // second share one file and the later one overwrites the earlier.
            String strDate = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            // outputFile is null when the cache directory can't be made; the FileOutputStream
            // constructor then throws, the catch below swallows it, and success stays false.
            File outputFile = getOutputMediaFile(strDate, 1);

            // Without a time argument the retriever picks a representative frame; a null frame
            // skips writing and leads to an empty result.
            Bitmap frameAtTime = media.getFrameAtTime();
            if (frameAtTime != null) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(outputFile);

                    // bmp是第一帧的图片，这里可以选择保存
                    if (frameAtTime.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        // success is set only when compress reports that the JPEG at quality 90
                        // was written.
                        success = true;
                        out.flush();
                        out.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    HHSoftLogUtils.i("xiao", "getThumbImage==error==" + Log.getStackTraceString(e));
                }
            }
            // The retriever is released on every path that reached setDataSource, including a
            // failed or missing frame. From API 29 on, release() can throw IOException.
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On success the return value is the thumbnail's path, not the video path passed in;
            // any failure yields an empty string.
            if (success && outputFile != null)
                videoPath = outputFile.getPath();
            else
                videoPath = "";
        } else
            videoPath = "";
        return videoPath;
    }

    /**
     * Builds, but doesn't create, a file under IMAGE_SAVE_CACHE named from strDate: fg 1 gives
     * strDate + ".jpg", fg 2 gives strDate + ".mp4", and any other fg returns null.
     */
    public static File getOutputMediaFile(String strDate, int fg) {

        File mediaStorageDir = new File(ConstantParam.IMAGE_SAVE_CACHE);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs also returns null, so callers must handle a null File.
            if (!mediaStorageDir.mkdirs()) {
                HHSoftLogUtils.i("xiao", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        File mediaFile;
        if (fg == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + strDate + ".jpg");
        } else if (fg == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + strDate + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * 获取本地图片宽，高
     *
     * @return
     */
    public static Map<String, Integer> setLocalImageSize(String url) {
        // Returns null when no file exists at url; otherwise it returns a map with width and
        // height keys.
        Map<String, Integer> map = null;
        File file = new File(url);
        if (file.exists()) {
            map = new HashMap<String, Integer>();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the image header and return no bitmap,
            // so no pixel memory is allocated. The size lands in outWidth and outHeight, which are
            // -1 if the file can't be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            int width = options.outWidth;
            int height = options.outHeight;
            map.put("width",width);
            map.put("height",height);
        }
        return map;
    }

    /**
     * 获取链接图片的宽、高
     *
     * @param url
     * @return
     */
    public static Map<String, Integer> setNetImageSize(String url) {
        // Reads the size from a name ending in _<width>x<height>.<ext>: ".../pic_640x480.jpg"
        // splits on "_" to "640x480.jpg", on "." to ["640x480", "jpg"] and on "x" to ["640",
        // "480"], giving width 640 and height 480. Any other shape returns null, and a null url
        // throws.
        Map<String, Integer> map = null;
        String[] netImageStr = url.split("_");
        if (netImageStr.length > 0) {
            netImageStr = netImageStr[netImageStr.length - 1].split("\\.");
            if (netImageStr.length == 2) {
                netImageStr = netImageStr[0].split("x");
                // String.split drops trailing empty parts, so "640x" gives one part and null
                // rather than a width-only map.
                if (netImageStr.length == 2) {
                    map = new HashMap<>();
                    // An empty side such as "x480" leaves that key out of the map. A non-numeric
                    // side makes the method return null.
                    try {
                        if (!TextUtils.isEmpty(netImageStr[0])) {
                            map.put("width", Integer.valueOf(netImageStr[0]));
                        }
                        if (!TextUtils.isEmpty(netImageStr[1])) {
                            map.put("height", Integer.valueOf(netImageStr[1]));
                        }
                    } catch (NumberFormatException e) {
                        map = null;
                    }
                }
            }
        }
        return map;
    }

    public static void pictureVideoPlay(Context context, String path) {
        // The path is passed unchanged under the extra key "video_path".
        Intent videoIntent = new Intent(context, HHSoftPictureVideoPlayActivity.class);
        videoIntent.putExtra("video_path", path);
        context.startActivity(videoIntent);
    }

    /**
     * 调用系统裁剪
     *
     * @param activity    当前activity
     * @param oldFilePath 原始文件路径
     * @param newFilePath 新文件存放路径
     * @param pro_width   宽数值
     * @param pro_height  高数值
     * @param size        裁剪大小
     */
    public static void cropImage(Activity activity, String oldFilePath,
                                 String newFilePath, int pro_width, int pro_height, int size,
                                 int requestCode) {
        // An empty source path launches nothing, so no result comes back.
        if (!TextUtils.isEmpty(oldFilePath)) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // 1.获取原始文件uri
            Uri fileUri = getImageContentUri(activity.getApplication(),
                    oldFilePath);
            // 2.设置裁剪属性
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", pro_width);// 裁剪比例
            intent.putExtra("aspectY", pro_height);// 裁剪比例
            intent.putExtra("outputX", size);// 设置裁剪的宽度,px
            // The height comes from size and the aspect ratio with integer division: size 600 at
            // 4:3 gives 600 * 3 / 4 = 450 px. A pro_width of 0 throws ArithmeticException.
            intent.putExtra("outputY", size * pro_height / pro_width);// 设置裁剪的高度,px
            // With no target path the cropped bitmap comes back inside the result Intent;
            // otherwise the crop app writes it to newFilePath.
            if (TextUtils.isEmpty(newFilePath)) {
                intent.putExtra("return-data", true);// 返回对象为bitmap
            } else {
                // 新建用于存放裁剪图片的文件
                intent.putExtra("return-data", false);// 结果写入文件，不返回bitmap
                File newFile = new File(newFilePath);
                // The grant flags give the crop app read and write access to the intent's data
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri newFileUri = Uri.fromFile(newFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, newFileUri);
            }
            // The result reaches activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static Uri getImageContentUri(Context context, String filePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * 通知相册扫描该文件
     * @param filePath
     */
    public static void updateImageForAlbum(Context context,String filePath){
        // An empty path sends nothing; otherwise a media-scanner broadcast asks the system to
        // index the file so that it shows in the gallery.
        if(!TextUtils.isEmpty(filePath)){
            Uri uri=Uri.fromFile(new File(filePath));
            Intent intent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
            context.sendBroadcast(intent);
        }
    }
}
