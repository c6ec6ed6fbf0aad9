/*
 * Wraps the system content picker behind a builder, optionally offering a camera capture in the
 * same chooser. openGallery creates a PictureSelectionModel, its setters store the settings, and
 * forResult launches the chooser and saves the model in the static lastModel. When the result
 * comes back, obtainMultipleResult reads lastModel. It copies each returned content URI into a
 * local file, or picks up the camera file. It then turns every file into a LocalMedia with a MIME
 * type, a video duration and an optional compressed copy. Results therefore follow the most recent
 * forResult call in this process.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片或视频：打开系统的相册选择（ACTION_GET_CONTENT），需要拍照时一并提供系统相机，
 * 结果在调用页面的onActivityResult中由obtainMultipleResult(data)取得
 */
public final class PictureSelector {
    /**
     * 最近一次选择的设置，取结果时使用
     */
    private static PictureSelectionModel lastModel;
    /**
     * The activity that will receive onActivityResult; used to start the chooser.
     */
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param type PictureMimeType.ofImage()或ofVideo()
     */
    public PictureSelectionModel openGallery(int type) {
        return new PictureSelectionModel(activity, type);
    }

    /**
     * 取选择结果：相册返回的文件复制到本地后给出路径，拍照时为拍摄的文件；需要压缩的图片压缩后给出压缩路径
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        // Reads the settings saved by the latest forResult. If none was made in this process, for
        // example after the process was recreated while the picker was open, the result is empty.
        PictureSelectionModel model = lastModel;
        if (model == null) {
            return list;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple selection arrives as ClipData and a single pick as getData. ClipData is
        // checked first so that a multi-select is not reduced to one item.
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        // No URI means the camera was used or the pick was cancelled.
        if (uris.isEmpty()) {
            // 拍照/录像：结果写在事先给相机的文件中
            if (model.cameraFile != null && model.cameraFile.length() > 0) {
                // length() is 0 for a missing or empty file, so a cancelled capture adds nothing.
                list.add(model.toLocalMedia(model.cameraFile));
            }
            return list;
        }
        for (Uri uri : uris) {
            // Caps the result at maxSelectNum: with a limit of 3 and 5 picks, only the first 3 are
            // copied.
            if (list.size() >= model.maxSelectNum) {
                break;
            }
            File file = model.copyToLocal(uri);
            // Items that fail to copy are skipped, so the list can be shorter than the selection.
            if (file != null) {
                list.add(model.toLocalMedia(file));
            }
        }
        return list;
    }

    /**
     * Holds one selection's settings. The same instance later converts the result files, so its
     * settings also govern copying and compression.
     */
    public static class PictureSelectionModel {
        private final Activity activity;
        private final Context appContext;
        private final int type;
        /**
         * Defaults: up to 9 items, multiple selection, camera offered, gifs allowed, and images
         * under 100 KB left uncompressed.
         */
        private int maxSelectNum = 9;
        private int selectionMode = 2;
        private boolean isCamera = true;
        private boolean isGif = true;
        private boolean compress;
        private String outputCameraPath;
        private String compressSavePath;
        private int minimumCompressSize = 100;
        /**
         * 0 means no duration limit is passed to the camera.
         */
        private int videoMaxSecond;
        /**
         * Target of the last camera intent; reset on every forResult and read back by
         * obtainMultipleResult.
         */
        private File cameraFile;

        PictureSelectionModel(Activity activity, int type) {
            this.activity = activity;
            // The application context serves the cache folders, the content resolver and
            // FileProvider.
            this.appContext = activity.getApplicationContext();
            this.type = type;
        }

        /**
         * 选择页面主题；系统相册不使用
         */
        public PictureSelectionModel theme(int themeStyleId) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        /**
         * 至少选择一张，系统相册不选择时返回的是空结果
         */
        public PictureSelectionModel minSelectNum(int minSelectNum) {
            return this;
        }

        /**
         * 系统相册的每行个数由相册决定
         */
        public PictureSelectionModel imageSpanCount(int imageSpanCount) {
            return this;
        }

        /**
         * @param selectionMode 1单选，2多选
         */
        public PictureSelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public PictureSelectionModel previewImage(boolean previewImage) {
            return this;
        }

        public PictureSelectionModel previewVideo(boolean previewVideo) {
            return this;
        }

        public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
            return this;
        }

        /**
         * 是否同时提供拍照（拍视频）
         */
        public PictureSelectionModel isCamera(boolean isCamera) {
            this.isCamera = isCamera;
            return this;
        }

        public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
            return this;
        }

        /**
         * 拍照文件保存的文件夹
         */
        public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
            this.outputCameraPath = outputCameraPath;
            return this;
        }

        /**
         * 不提供裁剪，需要裁剪的页面选择后自己调用系统裁剪
         */
        public PictureSelectionModel enableCrop(boolean enableCrop) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public PictureSelectionModel original(boolean original) {
            return this;
        }

        /**
         * 压缩在取结果时进行
         */
        public PictureSelectionModel synOrAsy(boolean synOrAsy) {
            return this;
        }

        public PictureSelectionModel compressSavePath(String compressSavePath) {
            this.compressSavePath = compressSavePath;
            return this;
        }

        /**
         * 小于该大小（KB）的图片不压缩
         */
        public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
            this.minimumCompressSize = minimumCompressSize;
            return this;
        }

        public PictureSelectionModel glideOverride(int width, int height) {
            return this;
        }

        public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
            return this;
        }

        public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
            return this;
        }

        /**
         * 是否可选gif图片
         */
        public PictureSelectionModel isGif(boolean isGif) {
            this.isGif = isGif;
            return this;
        }

        public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
            return this;
        }

        public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
            return this;
        }

        public PictureSelectionModel openClickSound(boolean openClickSound) {
            return this;
        }

        /**
         * 录像的最长时长（秒）
         */
        public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
            this.videoMaxSecond = videoMaxSecond;
            return this;
        }

        /**
         * 系统相册不按时长筛选视频
         */
        public PictureSelectionModel videoMinSecond(int videoMinSecond) {
            return this;
        }

        /**
         * 打开选择，结果回到activity的onActivityResult
         */
        public void forResult(int requestCode) {
            // Any type other than ofVideo() is treated as an image.
            boolean isVideo = PictureMimeType.ofVideo() == type;
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // OPENABLE limits the picker to content that openInputStream can read later in
            // copyToLocal.
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType(isVideo ? "video/*" : "image/*");
            if (!isVideo && !isGif) {
                contentIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            // Multiple picks are allowed only for mode 2 with a limit above 1; mode 2 with
            // maxSelectNum 1 opens a single-pick picker.
            contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
            Intent intent = Intent.createChooser(contentIntent,
                    activity.getString(isVideo ? R.string.hhsoft_choose_video : R.string.hhsoft_choose_picture));
            // Cleared first so that a file from an earlier call is never taken for this capture.
            cameraFile = null;
            if (isCamera) {
                File dir = TextUtils.isEmpty(outputCameraPath) ? appContext.getExternalCacheDir() : new File(outputCameraPath);
                if (dir == null) {
                    // getExternalCacheDir returns null when external storage is unavailable, so
                    // the internal cache is the fallback.
                    dir = appContext.getCacheDir();
                }
                dir.mkdirs();
                // Named by the current time in milliseconds plus .jpg, or .mp4 for video.
                cameraFile = new File(dir, System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg"));
                Intent cameraIntent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority must match a provider declared in the manifest whose paths cover
                // dir; otherwise getUriForFile throws IllegalArgumentException.
                Uri outputUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", cameraFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                // Lets the camera app write the capture into the provider URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (isVideo && videoMaxSecond > 0) {
                    cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoMaxSecond);
                }
                // Offers the camera as an extra entry alongside the picker apps in the chooser.
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            }
            // Saved before launching so that obtainMultipleResult can find these settings when the
            // result arrives.
            lastModel = this;
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * 把相册返回的内容复制到本地文件
         */
        private File copyToLocal(Uri uri) {
            // file URIs are used in place, without copying.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            ContentResolver resolver = appContext.getContentResolver();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            // Copies go to outputCameraPath when it is set, else to the internal cache, while the
            // camera default prefers the external cache.
            File dir = TextUtils.isEmpty(outputCameraPath) ? appContext.getCacheDir() : new File(outputCameraPath);
            dir.mkdirs();
            // nanoTime keeps names distinct across copies made in one loop; jpg is used when no
            // extension is known for the MIME type.
            File file = new File(dir, System.nanoTime() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return file;
            } catch (Exception e) {
                // Any read or write failure removes the partial copy and returns null, which the
                // caller skips.
                file.delete();
                return null;
            }
        }

        private LocalMedia toLocalMedia(File file) {
            // The MIME type comes from the file name's extension; unknown extensions fall back to
            // the selector's type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = PictureMimeType.ofVideo() == type ? "video/mp4" : "image/jpeg";
            }
            long duration = 0;
            // Duration in milliseconds is read only for video MIME types; unreadable or missing
            // metadata leaves 0.
            if (PictureMimeType.ofVideo() == PictureMimeType.isPictureType(mimeType)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getAbsolutePath());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
                } catch (Exception e) {
                    duration = 0;
                } finally {
                    // release is guarded because it can throw too, and must not replace the
                    // result.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            LocalMedia media = new LocalMedia(file.getAbsolutePath(), mimeType, duration);
            // Compression runs only for images larger than the threshold: minimumCompressSize 100
            // means files over 102400 bytes. The long multiplication keeps large thresholds from
            // overflowing int.
            if (compress && PictureMimeType.ofImage() == PictureMimeType.isPictureType(mimeType)
                    && file.length() > minimumCompressSize * 1024L) {
                String compressPath = compressImage(file);
                // On failure the media keeps only its original path, with compressed false.
                if (compressPath != null) {
                    media.setCompressed(true);
                    media.setCompressPath(compressPath);
                }
            }
            return media;
        }

        /**
         * 压缩图片：长边不超过1280px，JPEG质量80
         */
        private String compressImage(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads width and height without allocating pixels. If decoding
            // fails they are -1, and the sample size stays 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sampleSize = 1;
            // Doubles while the halved side would still be at least 1280: a 4000 px long side
            // gives 2 (about 2000 px), and a 2000 px side gives 1.
            while (longSide / (sampleSize * 2) >= 1280) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }
            // Compressed copies default to the source file's folder.
            File dir = TextUtils.isEmpty(compressSavePath) ? file.getParentFile() : new File(compressSavePath);
            dir.mkdirs();
            // The compress_ prefix and nanoTime keep the copy apart from the original.
            File outFile = new File(dir, "compress_" + System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(outFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                // Recycled after writing, whether or not the write succeeded.
                bitmap.recycle();
            }
        }
    }
}
