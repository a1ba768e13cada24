/*
 * Base activity that acts as its own crop handler. Every activity result goes to the superclass
 * first and then to CropHelper.handleResult along with this activity. The four callbacks are empty
 * defaults for subclasses to override.
 */
package com.zalrara.la.base.util.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gl.la.CropHandler;
import com.gl.la.CropHelper;
import com.gl.la.CropProcessor;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 图片裁剪统一跳转处理
 *
 */
public class
        BasePhotoCropActivity extends LaBaseActivity implements CropHandler {

    /**
     * The platform's destroy handling runs whatever the crop processor, the default null one too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理裁剪结果
        CropHelper.handleResult(this, requestCode, resultCode,
                data);
    }

    @Override
    public void onCropError(String error) {
    }

    @Override
    public void onCropSuccess(Uri imageUri) {

    }

    @Override
    public void onCropCancel() {
    }

    @Override
    public CropProcessor getCropProcessor() {
        // There is no processor by default; a subclass that needs one overrides this.
        return null;
    }

    @Override
    public Activity getActivity() {
        // The handler and the activity are the same object, so this object is returned.
        return BasePhotoCropActivity.this;
    }

}
