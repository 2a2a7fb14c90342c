/*
 * Drives a per-frame 3D transform for view animations: applyTransformation interpolates an angle
 * between mFromDegree and mToDegree, applies it through a graphics Camera and writes the resulting
 * matrix into the Transformation. The Camera is created in initialize, which the framework must
 * call before any frame is applied. The type field, default 1, selects a plain Y-axis turn, a
 * slide along a circular arc, or a Y-axis turn about an axis set back in depth.
 */
package ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import animation.AnimationCallback;

public class UIRotateAnimation extends Animation {

    public static final String TAG = "Rotate3d";
    public float mFromDegree;
    public float mToDegree;
    public float mCenterX;
    public float mCenterY;
    public Camera mCamera;
    public AnimationCallback callback;
    public int type = 1;

    public UIRotateAnimation(float fromDegree, float toDegree, float centerX, float centerY) {
        mFromDegree = fromDegree;
        mToDegree = toDegree;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    /**
     * Preset pivot at x 160, y 0: open turns 0 to 90 degrees, otherwise 0 to -90; a time of 0
     * keeps the default duration instead of setting one.
     */
    public UIRotateAnimation(boolean open, long time) {
        if (open) {
            mFromDegree = 0;
            mToDegree = 90;
            mCenterX = 160;
            mCenterY = 0;
        } else {
            mFromDegree = 0;
            mToDegree = -90;
            mCenterX = 160;
            mCenterY = 0;
        }

        if (time != 0) {
            setDuration(time);
        }
    }

    public void setCallback(AnimationCallback callback) {
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        //改变过程的角度
        float dRotateY = mFromDegree + ((mToDegree - mFromDegree) * interpolatedTime);
        float centerX = mCenterX;
        float centerY = mCenterY;
        Camera camera = mCamera;
        Matrix matrix = t.getMatrix();
        // The angle is linear in interpolatedTime, so 0 to -90 at 0.5 gives -45; a type outside 1
        // to 3 writes nothing to the matrix.
        switch (type) {
            case 1: // Z轴
                camera.save();
                // The z push uses centerY, which is 0 with the preset constructor, leaving a pure
                // Y turn that the translations below pivot at (centerX, centerY).
                camera.translate(0.0f, 0.0f, centerY);
                camera.rotateY(dRotateY);
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                hasEnded();
                break;
            // No rotation here: the view slides on an arc of radius 2·centerX, and past ±76
            // degrees it is moved 100000 units along x, out of view; exactly 90 fails the upper
            // band and takes the arc formula.
            case 2:
                // 横向布局
                if (dRotateY <= -76.0f) {
                    camera.save();
                    // 翻动到-76度的时候，将界面移到最远处
                    camera.translate(100000.0f, 0.0f, 0.0f);
                    camera.getMatrix(matrix);
                    camera.restore();
                } else if (dRotateY >= 76.0f && dRotateY < 90.0f) {
                    camera.save();
                    // 翻动到76度的时候，将界面移到最远处
                    camera.translate(100000.0f, 0.0f, 0.0f);
                    camera.getMatrix(matrix);
                    camera.restore();
                } else {
                    camera.save();
                    // With centerX 160 at 30 degrees, x = 320·sin30 = 160 and z = 320 − 320·cos30
                    // ≈ 42.9, so the view shifts right and recedes.
                    camera.translate(2.0f * centerX * (float) Math.sin(dRotateY * Math.PI / 180), 0.0f,
                            2.0f * centerX - 2.0f * centerX * (float) Math.cos(dRotateY * Math.PI / 180));
                    camera.getMatrix(matrix);
                    camera.restore();
                }
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                hasEnded();
                break;
            // Past ±76 degrees the view snaps edge-on at ±90; otherwise the z shifts around
            // rotateY set the turning axis centerX deep, and the pivot's y is fixed at 400, not
            // centerY.
            case 3:
                // 绕Y轴旋转
                if (dRotateY <= -76.0f) {
                    camera.save();// 保存状态
                    camera.rotateY(-90);
                    camera.getMatrix(matrix);// 拿到Matrix
                    camera.restore();// 恢复状态
                } else if (dRotateY >= 76.0f && dRotateY < 90.0f) {
                    camera.save();// 保存状态
                    camera.rotateY(90);
                    camera.getMatrix(matrix);// 拿到Matrix
                    camera.restore();// 恢复状态
                } else {
                    camera.save();// 保存状态
                    camera.translate(0.0f, 0.0f, centerX);
                    // 旋转Y轴
                    camera.rotateY(dRotateY);
                    camera.translate(0.0f, 0.0f, -centerX);
                    camera.getMatrix(matrix);// 拿到Matrix
                    camera.restore();// 恢复状态
                }
                matrix.preTranslate(-centerX, -400f);
                matrix.postTranslate(centerX, 400f);
                hasEnded();
                break;
        }
    }
}
