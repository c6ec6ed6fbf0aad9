/*
 * Lets the user pick an image through the system chooser and copies it into a fixed cache file so
 * the decoder can read it by path. It then decodes the file and hands the text, together with this
 * activity's intent, to QRCodeUtils. The cache file is deleted in finally whether decoding worked
 * or not. Any failure leaves the result empty and shows a toast.
 */
package com.zenvirix.modules.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quataren.xiangtu.R;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 扫一扫：没有相机时从相册选择二维码图片识别，识别结果交给QRCodeUtils按二维码类型跳转
 */
public class CaptureActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zv_activity_capture);
        findViewById(R.id.zv_tv_capture_back).setOnClickListener(v -> finish());
        findViewById(R.id.zv_tv_capture_choose).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.zv_capture_choose_image)), REQUEST_CODE_CHOOSE_IMAGE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a missing URI is ignored without a toast.
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Stays empty when copying or decoding throws, which leads to the toast below.
        String result = "";
        // The fixed name means each pick overwrites the previous copy.
        File imageFile = new File(getCacheDir(), "zv_capture_image");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(imageFile)) {
            byte[] buffer = new byte[8192];
            int length;
            // A null stream from the resolver skips the copy, leaving an empty file to decode.
            while (in != null && (length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
            result = QRCodeUtils.identificationQRCodeByPath(this, imageFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            imageFile.delete();
        }
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, R.string.zv_capture_no_result, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only with a non-empty result; the launching intent is passed along with it.
        QRCodeUtils.qrCodeOper(this, result, getIntent());
    }
}
