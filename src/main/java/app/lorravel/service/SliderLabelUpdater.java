/*
 * Slider listener that rewrites one of three labels on the preview screen with the slider's new
 * value. The index picks the label: 0 is the motion threshold ms label, 1 the motion threshold
 * label, and anything else the luma sensitivity label. Each label is formatted through its own
 * string resource.
 */
package app.lorravel.service;

import android.content.res.Resources;
import android.graphics.Paint;
import android.widget.TextView;

import bk.appz.yakk.CameraPreviewActivity;

import com.google.android.material.slider.Slider;

public final class SliderLabelUpdater implements Slider.OnChangeListener {
    public final CameraPreviewActivity activity;
    /**
     * Fixed at construction; every value other than 0 and 1 falls through to the luma label.
     */
    public final int index;

    public SliderLabelUpdater(CameraPreviewActivity cameraPreviewActivity, int i) {
        this.index = i;
        this.activity = cameraPreviewActivity;
    }

    @Override
    public final void onValueChange(Slider source, float value, boolean fromUser) {
        CameraPreviewActivity cameraPreviewActivity = this.activity;
        int i = this.index;
        Slider slider = (Slider) source;
        Paint paint = CameraPreviewActivity.overlayPaint;
        switch (i) {
            case 0:
                TextView textView = (TextView) cameraPreviewActivity.motionThresholdMsLabel.getValue();
                Resources resources = cameraPreviewActivity.getResources();
                // The float is truncated toward zero, so 29.9 shows as 29. fromUser is ignored, so
                // changes made in code update the label too.
                Object[] formatArgs = {Integer.valueOf((int) value)};
                textView.setText(resources.getString(2131755201, formatArgs));
                return;
            case 1:
                TextView textView2 = (TextView) cameraPreviewActivity.motionThresholdLabel.getValue();
                Resources resources2 = cameraPreviewActivity.getResources();
                Object[] formatArgs2 = {Integer.valueOf((int) value)};
                textView2.setText(resources2.getString(2131755078, formatArgs2));
                return;
            default:
                TextView textView3 = (TextView) cameraPreviewActivity.lumaSensitivityLabel.getValue();
                Resources resources3 = cameraPreviewActivity.getResources();
                Object[] formatArgs3 = {Integer.valueOf((int) value)};
                textView3.setText(resources3.getString(2131755080, formatArgs3));
                return;
        }
    }
}
