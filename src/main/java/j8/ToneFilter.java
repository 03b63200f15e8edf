/*
 * Builds either the highlight-shadow or the white-balance GPUImage stage by type, looks up its
 * uniforms, and writes the stored fields into them once the program is initialized.
 */
package j8;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import l8.PassThroughFilter;

/**
 * Type 0 lowers highlights (1 = unchanged) and lifts shadows (0 = unchanged); type 1 is the white
 * balance, a colour temperature in kelvin (5000 = unchanged).
 */
public class ToneFilter extends PassThroughFilter {
    public final int type;
    public float highlights = 1.0f, shadows = 0.0f, temperature = 5000.0f;
    public int highlightsLocation, shadowsLocation, temperatureLocation;

    public ToneFilter(int type) {
        super(NO_FILTER_VERTEX_SHADER, type == 0 ? GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER
                : GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER);
        this.type = type;
    }

    @Override
    public void onInit() {
        super.onInit();
        // All three names are looked up for both types; a name the chosen shader lacks gives -1.
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (type == 0) {
            setFloat(highlightsLocation, highlights);
            setFloat(shadowsLocation, shadows);
        } else {
            // Goes through setTemperature so the kelvin field is converted again; tint is set to 0
            // so that only the temperature shifts the colour.
            setTemperature(temperature);
            setFloat(GLES20.glGetUniformLocation(getProgram(), "tint"), 0.0f);
        }
    }

    /** The shader takes the shift from 5000 K, scaled more finely on the warm side. */
    public void setTemperature(float kelvin) {
        // Kept in kelvin so a later initialization can send it again.
        temperature = kelvin;
        // 4000 K sends 0.0004 × -1000 = -0.4, 6500 K sends 0.00006 × 1500 = 0.09, and 5000 K sends
        // 0.
        setFloat(temperatureLocation, kelvin < 5000.0f ? 0.0004f * (kelvin - 5000.0f) : 0.00006f * (kelvin - 5000.0f));
    }
}
