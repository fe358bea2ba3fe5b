/*
 * Glide transformation that cuts the largest centered square out of a bitmap and paints it as a
 * circle. transform draws the source through a shader into a bitmap taken from the pool and
 * returns it wrapped for that same pool. getId names the transformation for Glide's cache keys.
 */
package com.b24.burnvideo2.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }


    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // The side is the shorter edge, and x and y are the offsets that center it: a 400x300
        // source gives size 300, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap of this size when one exists, otherwise allocates a new one
        // below.
        Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);


        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(squared);

        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Shifting the shader by the offsets maps the centered square onto the canvas; without it
        // the circle would show the top-left square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);


        // The radius is half the side, so the circle touches all four edges: size 300 draws radius
        // 150 centered at (150, 150).
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(squared, mBitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }


}
