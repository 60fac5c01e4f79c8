/*
 * Function0 whose index picks one view of CameraPreviewActivity to find by id, so the activity
 * resolves each view only when the function is invoked. Indexes 0 to 12 each map to a fixed view
 * id, such as the preview, overlays, bottom sheets, labels, sliders and the anti-backlight
 * checkbox. Any other index returns the anti-backlight label. Each call returns whatever
 * findViewById gives, which is null if the current layout lacks that id.
 */
package app.lorravel.service;

import android.graphics.Paint;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import bk.appz.yakk.CameraPreviewActivity;
import bk.appz.yakk.R;
import bk.appz.yakk.view.RectOverlayView;

import com.google.android.material.slider.Slider;

import kotlin.jvm.functions.Function0;

public final class ViewLookup implements Function0 {
    public final CameraPreviewActivity activity;
    /**
     * Fixed at construction, so one instance always looks up the same id.
     */
    public final int index;

    public ViewLookup(CameraPreviewActivity cameraPreviewActivity, int i) {
        this.index = i;
        this.activity = cameraPreviewActivity;
    }

    @Override
    public final Object invoke() {
        CameraPreviewActivity context = this.activity;
        switch (index) {
            case 0:
                Paint paint = CameraPreviewActivity.overlayPaint;
                // The cast checks the view's type, so a layout whose preview id holds a different
                // view type throws ClassCastException here.
                return (PreviewView) context.findViewById(R.id.preview);
            case 1:
                Paint paint2 = CameraPreviewActivity.overlayPaint;
                return (ImageView) context.findViewById(R.id.overlay);
            case 2:
                Paint paint3 = CameraPreviewActivity.overlayPaint;
                return (RectOverlayView) context.findViewById(R.id.text_overlay);
            case 3:
                Paint paint4 = CameraPreviewActivity.overlayPaint;
                // Both bottom sheets are returned as plain View, with no cast.
                return context.findViewById(R.id.overlay_bottom_sheet);
            case 4:
                Paint paint5 = CameraPreviewActivity.overlayPaint;
                return context.findViewById(R.id.options_bottom_sheet);
            case 5:
                Paint paint6 = CameraPreviewActivity.overlayPaint;
                return (TextView) context.findViewById(R.id.tcp_clients);
            case 6:
                Paint paint7 = CameraPreviewActivity.overlayPaint;
                return (TextView) context.findViewById(R.id.motion_threshold_ms_label);
            case 7:
                Paint paint8 = CameraPreviewActivity.overlayPaint;
                return (TextView) context.findViewById(R.id.motion_threshold_label);
            case 8:
                Paint paint9 = CameraPreviewActivity.overlayPaint;
                return (TextView) context.findViewById(R.id.luma_sensitivity_label);
            case 9:
                Paint paint10 = CameraPreviewActivity.overlayPaint;
                // The three sliders at indexes 9 to 11 share one type, so a wrong index still
                // returns a Slider, just not the intended one.
                return (Slider) context.findViewById(R.id.tcp_clients_slider);
            case 10:
                Paint paint11 = CameraPreviewActivity.overlayPaint;
                return (Slider) context.findViewById(R.id.motion_threshold_ms_slider);
            case 11:
                Paint paint12 = CameraPreviewActivity.overlayPaint;
                return (Slider) context.findViewById(R.id.motion_threshold_slider);
            case 12:
                Paint paint13 = CameraPreviewActivity.overlayPaint;
                return (CheckBox) context.findViewById(R.id.anti_backlight_checkbox);
            // Catches 13 and every other index not listed above.
            default:
                Paint paint14 = CameraPreviewActivity.overlayPaint;
                return (TextView) context.findViewById(R.id.anti_backlight_label);
        }
    }
}
