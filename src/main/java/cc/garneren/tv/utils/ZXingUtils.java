/*
 * Turns text into a black-and-white QR bitmap and can overlay a logo on a copy of it. Generation
 * returns null on failure, and addLogo returns the input unchanged when either bitmap is null,
 * instead of throwing.
 */
package cc.garneren.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具类
 */
public class ZXingUtils {

    /**
     * 生成二维码，失败时返回 null
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Leaves a narrow quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // 最高纠错等级，中间加上 logo 后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix is larger than asked when the code needs more modules than width/height.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // Pixels are stored row by row: the pixel at (x, y) goes to y * w + x, so in a matrix
            // 3 wide, (1, 2) lands at index 7.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 在二维码中间加上 logo（二维码宽度的五分之一）
     */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null) {
            return qr;
        }
        // The logo square is a fifth of the QR width on each side: a code 500 pixels wide gets a
        // 100-pixel square at left 200.
        int size = qr.getWidth() / 5;
        int left = (qr.getWidth() - size) / 2;
        int top = (qr.getHeight() - size) / 2;
        // Canvas needs a mutable bitmap, so a copy is drawn on and the passed bitmap stays
        // unchanged.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        // A null source rect scales the whole logo into the square, whatever its own size or
        // aspect ratio.
        new Canvas(result).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return result;
    }
}
