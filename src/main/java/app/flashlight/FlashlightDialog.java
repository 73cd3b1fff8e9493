/*
 * Shows a small centered dialog that switches on the first back-facing camera with a flash as soon
 * as it is created, and blinks an icon while the torch is lit. onCreate builds the views.
 * initCamera then registers a torch callback, and turnOnTorch finds the camera and enables it.
 * Later torch changes reach the callback, which copies them into torchOn and redraws the icon
 * through the main-thread handler. The turn-off button disables the torch and closes the dialog;
 * the close button only closes it, leaving the torch lit.
 */
package app.flashlight;

import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.res.AnimRes;
import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

public class FlashlightDialog extends Dialog
{
    /**
     * Static so other code can read it without an instance. It is set only by turnOnTorch and
     * turnOffTorch, and dismiss never resets it.
     */
    public static boolean torchActive=false;
    
    private CameraManager cameraManager;
    /**
     * Chosen by turnOnTorch. It stays null when no back camera reports a flash, and then
     * turnOffTorch and the callback do nothing with the torch.
     */
    private String cameraId;
    /**
     * What this dialog last asked for, used to skip a repeated on or off request; torchOn instead
     * follows what the camera service reports.
     */
    private boolean torchEnabled=false;
    private boolean torchOn=false;
    private ImageView iconView;
    private Animation blinkAnimation;
    
    /**
     * Main-looper handler: it delivers torch callbacks and defers icon updates and dismiss calls
     * to the UI thread.
     */
    private final Handler handler=new Handler(Looper.getMainLooper());
    private final CameraManager.TorchCallback torchCallback=new CameraManager.TorchCallback(){
        @Override
        public void onTorchModeChanged(String camId, boolean enabled)
        {
        	super.onTorchModeChanged(camId,enabled);
        	Log.d("FlashlightDialog","Torch mode changed: "+enabled+" for camera: "+camId);
            // Camera Manager обновляет статус вспышки
            if(camId!=null&&camId.equals(cameraId))
            {
                // Only events for the chosen camera are mirrored; events for other cameras are
                // ignored.
                torchOn=enabled;
                updateIconPost();
            }
        }
        
        @Override
        public void onTorchModeUnavailable(String camId)
        {
        	super.onTorchModeUnavailable(camId);
        	Log.d("FlashlightDialog","Torch mode unavailable for camera: "+camId);
        }
    };
    
    public FlashlightDialog(Context ctx)
    {
        super(ctx,StyleRes.flashlight_dialog);
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
        if(cameraManager!=null)
        {
            try
            {
                // Wrapped so a failure here is only logged; the dialog has already been dismissed
                // by this point.
                cameraManager.unregisterTorchCallback(torchCallback);
            }
            catch(Exception e)
            {
                Log.e("FlashlightDialog",getContext().getString(StringRes.error_unregister_torch_callback),e);
            }
        }
    }
    
    //---------------------------------- Mathods --------------------------------------
    
    private void initCamera()
    {
        cameraManager=(CameraManager)getContext().getSystemService(Context.CAMERA_SERVICE);
        if(cameraManager==null)
        {
        	Toast.makeText(getContext(),getContext().getString(StringRes.camera_service_unavailable),Toast.LENGTH_SHORT).show();
            // When there is no camera service the user is told and the dialog closes right away.
            dismiss();
            return;
        }
        try
        {
            // Регистрируем коллбэк для получения информации для обновления иконки
            cameraManager.registerTorchCallback(torchCallback,handler);
        }
        catch(Exception e)
        {
            Log.e("FlashlightDialog",getContext().getString(StringRes.error_register_torch_callback),e);
        }
    }
    
    private void onTurnOffClick(final View v)
    {
    	turnOffTorch();
        dismiss();
    }
    
    private void onCloseClick(final View v)
    {
        dismiss();
    }
    
    private void startIconAnimation()
    {
        iconView.startAnimation(blinkAnimation);
    }
    
    /**
     * Starts the blink only when no animation is attached, so repeated "on" events don't restart
     * it; when off, it stops the blink and hides the icon.
     */
    private void updateIcon()
    {
        if(torchOn)
        {
        	// Изображение включения фонаря
        	if(iconView.getAnimation()==null)
                iconView.startAnimation(blinkAnimation);
        	iconView.setVisibility(View.VISIBLE);
        }
        else
        {
        	// Изображение выключения фонаря
        	if(iconView.getAnimation()!=null)
                iconView.clearAnimation();
        	iconView.setVisibility(View.INVISIBLE);
        }
    }
    
    private void updateIconPost()
    {
    	// Events that arrive before onCreate has found the icon are dropped.
    	if(iconView==null)
    		return;
    	handler.post(()->updateIcon());
    }
    
    private void turnOffTorch()
    {
        // This return comes before the try, so the finally block does not run and the icon is left
        // as it is.
        if(!torchEnabled)
        {
        	Log.d("FlashlightDialog",getContext().getString(StringRes.torch_already_off));
            return;
        }
        try
        {
            // With no manager or no camera the flags stay unchanged, but the finally block still
            // hides the icon.
            if(cameraManager!=null&&cameraId!=null)
            {
                cameraManager.setTorchMode(cameraId,false);
                torchEnabled=false;
                torchActive=false;
                Log.d("FlashlightDialog",getContext().getString(StringRes.torch_turned_off));
            }
        }
        catch(CameraAccessException|NullPointerException|SecurityException|IllegalArgumentException e)
        {
            Log.e("FlashlightDialog",getContext().getString(StringRes.error_turn_off_torch),e);
        }
        finally
        {
        	// Runs whether or not the torch call succeeded, so the icon stops blinking even after
        	// a failure.
        	if(iconView!=null)
        	{
        		iconView.clearAnimation();
        		iconView.setVisibility(View.INVISIBLE);
        	}
        }
    }
    
    private void turnOnTorch()
    {
        if(torchEnabled)
        {
        	Log.d("FlashlightDialog",getContext().getString(StringRes.torch_already_on));
            return;
        }
        try
        {
            // Находим камеру со вспышкой
            String[] cameraIds=cameraManager.getCameraIdList();
            // Takes the first camera that both has a flash and faces back; for example, ids "0"
            // (back, flash) and "1" (front) give cameraId "0". A missing characteristic counts as
            // no match.
            for(String id: cameraIds)
            {
                CameraCharacteristics chars=cameraManager.getCameraCharacteristics(id);
                Boolean flashAvailable=chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing=chars.get(CameraCharacteristics.LENS_FACING);
                if(flashAvailable!=null&&flashAvailable&&facing!=null&&facing==CameraCharacteristics.LENS_FACING_BACK)
                {
                    cameraId=id;
                    break;
                }
            }
            if(cameraId!=null)
            {
                cameraManager.setTorchMode(cameraId,true);
                torchEnabled=true;
                Log.d("FlashlightDialog",getContext().getString(StringRes.torch_turned_on));
                torchActive=true;
                // Posted to the view so the blink starts after onCreate has returned.
                iconView.post(()->startIconAnimation());
            }
            else
            {
            	Toast.makeText(getContext(),getContext().getString(StringRes.no_back_flash_camera),Toast.LENGTH_SHORT).show();
                // Posted so dismiss runs after onCreate finishes rather than in the middle of it.
                handler.post(()->dismiss());
            }
        }
        catch(CameraAccessException|NullPointerException|SecurityException|IllegalArgumentException e)
        {
            Log.e("FlashlightDialog",getContext().getString(StringRes.error_turn_on_torch),e);
            // The string resource is a format pattern filled with the exception message.
            Toast.makeText(getContext(),String.format(getContext().getString(StringRes.turn_on_torch_failed),e.getMessage()),Toast.LENGTH_SHORT).show();
            handler.post(()->dismiss());
        }
    }
    
    //---------------------------------- Override --------------------------------------
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.dialog_flashlight);
        Window window = getWindow();
        if(window!=null)
        {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background so only the layout's own drawing shows around the
            // content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp=window.getAttributes();
            // With centered gravity, y moves the dialog vertically away from the center by this
            // dimension, in pixels.
            lp.y=(int)getContext().getResources().getDimension(DimenRes.dialog_offset_y);
            window.setAttributes(lp);
        }
        
        iconView=findViewById(ViewIds.flashlight_icon);
        TextView turnOffBtn=findViewById(ViewIds.turn_off_button);
        ImageView closeBtn=findViewById(ViewIds.close_button);
        blinkAnimation=AnimationUtils.loadAnimation(getContext(),AnimRes.blink);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Makes the icon visible each time a blink starts, whichever method started it.
                iconView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationEnd(Animation animation){}
            
            @Override
            public void onAnimationRepeat(Animation animation){}
        });
        
        turnOffBtn.setOnClickListener((v)->onTurnOffClick(v));
        // Closing this way leaves the torch on and torchActive true.
        closeBtn.setOnClickListener((v)->onCloseClick(v));
        
        // Order matters: turnOnTorch uses the manager that initCamera sets.
        initCamera();
        turnOnTorch();
    }
}
