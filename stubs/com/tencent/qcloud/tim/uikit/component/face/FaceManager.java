/*
 * Stand-in for com.tencent.qcloud.tim.uikit.component.face.FaceManager of Tencent's IM UI kit: the
 * built-in faces (text tokens such as "[微笑]", each drawn as a plain coloured dot) and the turning
 * of those tokens in a text into face images.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    private static final String[] NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴",
            "睡", "大哭", "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "可爱", "白眼", "傲慢"};
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Map<String, Bitmap> ICONS = new LinkedHashMap<>();

    /**
     * The faces here are 24 coloured dots drawn on first use, not the kit's face images. Their
     * hues are spread evenly around the colour wheel, so face 6 of 24 gets hue 90.
     */
    private static synchronized Map<String, Bitmap> icons() {
        if (ICONS.isEmpty()) {
            int size = ScreenUtil.getPxByDp(32);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (int i = 0; i < NAMES.length; i++) {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                paint.setColor(Color.HSVToColor(new float[]{360f * i / NAMES.length, 0.6f, 0.95f}));
                new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                ICONS.put("[" + NAMES[i] + "]", bitmap);
            }
        }
        return ICONS;
    }

    static Bitmap iconOf(String filter) {
        return icons().get(filter);
    }

    public static ArrayList<Emoji> getEmojiList() {
        ArrayList<Emoji> list = new ArrayList<>();
        for (Map.Entry<String, Bitmap> entry : icons().entrySet()) {
            Emoji emoji = new Emoji();
            emoji.setFilter(entry.getKey());
            emoji.setIcon(entry.getValue());
            emoji.setWidth(entry.getValue().getWidth());
            emoji.setHeight(entry.getValue().getHeight());
            list.add(emoji);
        }
        return list;
    }

    /**
     * Always an empty list in this stub, while the kit returns the custom face groups it was set
     * up with.
     */
    public static ArrayList<FaceGroup> getCustomFaceList() {
        return new ArrayList<>();
    }

    public static boolean isFaceChar(String faceChar) {
        return icons().containsKey(faceChar);
    }

    /**
     * Shows text in the view with each known face token drawn as its face. For an input field
     * (typing), the cursor stays where it was.
     */
    public static void handlerEmojiText(TextView view, String content, boolean typing) {
        if (view == null || content == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Matcher matcher = TOKEN.matcher(content);
        while (matcher.find()) {
            Bitmap icon = icons().get(matcher.group());
            if (icon != null) {
                builder.setSpan(new ImageSpan(view.getContext(), icon), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        int selection = view.getSelectionStart();
        view.setText(builder);
        if (typing && view instanceof EditText) {
            ((EditText) view).setSelection(selection < 0 ? builder.length() : Math.min(selection, builder.length()));
        }
    }
}
