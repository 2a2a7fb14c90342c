/*
 * A LinearLayout button that inflates a layout holding one UITextView label and draws text and
 * background state onto that label from a TextViewModel and an ImageViewModel. The XML constructor
 * builds both models from styled and plain layout attributes, then renders them through
 * setImageModel and setTextModel. Those two methods also register the button as each model's
 * change listener, so PropertyChange re-renders on later model edits. onTouch swaps the normal and
 * focus looks while pressed, tracks whether the finger left the bounds, and forwards chosen events
 * to one TouchEventListener. All rendering goes through the label found in init, so it must not
 * run after dispose clears that label.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import datamodel.BaseModel;
import datamodel.ImageViewModel;
import datamodel.TextViewModel;

import app.common.util.AttrIds;
import app.config.ScreenMetricsHelper;
import app.support.ValueParser;

import listener.ModelChangeListener;
import listener.TouchEventListener;

import util.ConfuseSource;

import upload.BitmapLoader;

import wind.deposit.R;

/**
 * The button is its own touch listener and also the change listener that its models call back.
 */
public class UIButton extends LinearLayout implements OnTouchListener,
		ModelChangeListener{

	// 事件监听
	private TouchEventListener touchEventListener;
	/**
	 * These tag values go to setListener so that PropertyChange can tell which model changed.
	 */
	private final int TEXT_MODEL = 1 ;
	private final int IMAGE_MODEL = 2 ;
	private ImageViewModel imageModel ;
	private TextViewModel textModel ;
	private UITextView textView ;
	public static String BUTTON_CANCEL = "button_cancel";
	/**
	 * Set when a move leaves the bounds, and cleared on each down; while it is set, an up skips
	 * the listener unless down callbacks are on.
	 */
	private boolean isCancel;
	/**
	 * Turned on by setCallBack; then the down, every move and the up reach the listener whether or
	 * not the gesture was cancelled.
	 */
	private boolean isDownBackcall = false;
	/**
	 * When true, a down only clears isCancel and is consumed, with no focus change and no
	 * callback.
	 */
	public boolean isCancelDown = false;

	/**
	 * Background resource that setEnabled(false) shows; 0 means none is set.
	 */
	private int icon_gray;

    /**
     * The values 98 and 99 make a down event reach the listener.
     */
    private int tag;
	public UIButton(Context context) {
		super(context);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buttonview, this);
        this.init(context);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.buttonview, this);
        this.init(context);

        // The indices read below are positions in the AttrIds.frameworkAttrIds array, not
        // attribute ids.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.frameworkAttrIds);

        int iconWidth = a.getInt(4, 0);
		int iconHeight = a.getInt(3, 0);
		int iconNormal = a.getResourceId(21, 0);
		int iconFocus = a.getResourceId(19, 0);

		this.imageModel = new ImageViewModel(iconNormal, iconFocus, iconWidth, iconHeight);
		
		this.textModel = new TextViewModel(
				a.getString(39),
				a.getInt(42, -1),
				a.getInt(41, -1),  
				a.getInt(43, Gravity.CENTER_VERTICAL),
				a.getInt(44, 0),
				a.getInt(1, 0),
				a.getInt(28, 0),
				a.getInt(30, 0));
		
		this.imageModel.iconNormalName = a.getString(22);
		this.imageModel.iconFocusName = a.getString(20);

		// Namespace string used for all the plain attribute lookups below.
		String imageSize = ConfuseSource.parseUnicode("0xu680xu740xu740xu700xu3a0xu2f0xu2f0xu730xu630xu680xu650xu6d0xu610xu730xu2e0xu610xu6e0xu640xu720xu6f0xu690xu640xu2e0xu630xu6f0xu6d0xu2f0xu610xu700xu6b0xu2f0xu720xu650xu730xu2f0xu610xu6e0xu640xu720xu6f0xu690xu64") ;
		String spaceV_width = attrs.getAttributeValue(imageSize, "layout_width");
		String spaceV_height = attrs.getAttributeValue(imageSize, "layout_height"); 
		
		// The layout_width and layout_height attributes replace the icon size that was read from
		// the styled array.
		this.imageModel.iconWidth = ValueParser.parseSize(spaceV_width);
		this.imageModel.iconheight = ValueParser.parseSize(spaceV_height);
		String iconNormalName = this.imageModel.iconNormalName;
		String buttonText = attrs.getAttributeValue(imageSize, "text"); 
		// A plain text attribute overrides the label that was read at index 39.
		if(buttonText != null){			
			if(textModel == null)
				this.textModel = new TextViewModel(buttonText);
			textModel.label = buttonText;
		}
		
		String textSize = attrs.getAttributeValue(imageSize, "textSize");
		if(textSize != null){
			if(textModel == null)
				this.textModel = new TextViewModel(buttonText);
			textModel.size = ValueParser.parseSize(textSize);
		}
		
		// Rendering waits until both models hold every attribute, so the label's size, background
		// and text reflect all of them.
		this.setImageModel(imageModel);
		this.setTextModel(textModel);
		// The array is recycled after its last read and must not be used afterwards.
		a.recycle();		
		this.setGravity(attrs.getAttributeIntValue(imageSize, "gravity", Gravity.CENTER_VERTICAL));
		this.icon_gray = 0;
        // BitmapLoader applies its attributes last, after the models have been rendered.
        BitmapLoader.applyAttributes(context, attrs, this);
	}

	public void init(Context context)
	{
		this.setOnTouchListener(this);
		// The cast fails if the view inflated with this id is not a UITextView.
		this.textView = (UITextView)this.findViewById(R.id.buttonLabel) ;	
	}
	/**
	 * Returns true for every action, so the button consumes the whole gesture. A down shows the
	 * focus look; an up, a cancel, or a move outside the bounds restores the normal look. Example
	 * with down callbacks off and no tag: the down focuses, a move to x = -5 unfocuses, sets the
	 * tag to BUTTON_CANCEL and notifies the listener, and the up is then not forwarded because
	 * isCancel is true.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
    {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(isCancelDown){
				isCancel = false;
				return true;			
			}
			// A view tagged PHONE_TAG, or any view in down-callback mode, gets the down event.
			// Button tags 98 and 99 also get it, so a view matching both rules is notified twice.
			if(view.getTag()!=null &&(view.getTag().toString().equals("PHONE_TAG")||isDownBackcall))
				callBackListener(view,event);
			if(tag==99||tag==98)
				callBackListener(view,event);
			
			setFocus(true);
			isCancel = false;
        }
		else if(event.getAction() == MotionEvent.ACTION_UP){
        	setFocus(false);
		  	// In down-callback mode the up is always forwarded, even after the finger left the
		  	// bounds.
		  	if(isDownBackcall)
		  		callBackListener(view, event);
        	else{
				if(!isCancel)
					callBackListener(view,event);
			}
        }
		else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            setFocus(false);
        }
		else if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(isDownBackcall)
		  		callBackListener(view, event);	
        	// Bounds are in the view's own coordinates, running from 0 to its width and height.
        	if(event.getX() < 0 || event.getX() > view.getWidth() || event.getY() < 0 || event.getY() > view.getHeight()){
                setFocus(false);
                isCancel = true;
                // An existing tag is kept, so a view tagged PHONE_TAG is not relabelled.
                if(view.getTag() == null){
	                view.setTag(BUTTON_CANCEL);
				}
                // In the default mode the listener hears every out-of-bounds move; in
                // down-callback mode it already got this move above.
                if(!isDownBackcall)
                	callBackListener(view,event);
            }
        }

        return true;
    }
	
	// 响应外部事件
	public void callBackListener(View v , MotionEvent e){
		// Events are dropped until setTouchListener supplies a listener.
		if(touchEventListener != null){
			touchEventListener.touchEvent(v,e);
		}			
	}
	// 提供给外部事件的回调
	public void setTouchListener(TouchEventListener listener){
		this.touchEventListener = listener ;
	}
	
	// 模型变更通知事件
	@Override
	public void PropertyChange(BaseModel model) {
		// Any tag other than IMAGE_MODEL is handled as a text model change.
		if(model.getModelTag() == IMAGE_MODEL){
			setImageModel((ImageViewModel)model);
		}else {
			setTextModel((TextViewModel)model);
		}
	}
	
	/**
	 * 释放。
	 */
	public void dispose(){
		// After this the label is null, so any setter that touches it will fail; both models are
		// disposed and dropped.
		removeAllViews();
		this.textView = null;
		if(this.textModel != null){
			this.textModel.dispose();
			this.textModel = null;
		}
		if(this.imageModel != null){
			this.imageModel.dispose();
			this.imageModel = null;
		}
		this.touchEventListener = null;
	}
	
	public void setFocus(boolean isFocus)
	{		
		// The background comes from resource ids when there is no normal name. With a name, named
		// drawables are used only when both names load through BitmapLoader; otherwise it falls
		// back to the resource ids. The text color follows the same focus flag.
		if(this.imageModel != null){
			if(this.imageModel.iconNormalName == null){
				this.textView.setBackgroundResource(isFocus ? this.imageModel.iconFocus : this.imageModel.iconNormal);
			}else{
				if(	BitmapLoader.loadDrawable(imageModel.iconFocusName) != null &&
					BitmapLoader.loadDrawable(imageModel.iconNormalName) != null ){
										
					this.textView.setBackIcon(isFocus ? this.imageModel.iconFocusName : this.imageModel.iconNormalName);
				
				}else {
					this.textView.setBackgroundResource(isFocus ? this.imageModel.iconFocus : this.imageModel.iconNormal);
				}

			}
		}
        if(this.textModel != null){
        	this.textView.setTextColor(isFocus ? this.textModel.focusColor : this.textModel.normalColor);
        }
    }

	/**
	 * 获取图片数据。
	 * 
	 * @return
	 */
    public ImageViewModel getImageModel() {
		return this.imageModel;
	}
    
    /**
     * 获取文本关联Model。
     * 
     * @return
     */
	public TextViewModel getTextModel() {
		return this.textModel;
	}
	
	 /**
	  * Width accepts positive sizes or -1, which is MATCH_PARENT, while height accepts only
	  * positive sizes; zero or other negative values leave the current size.
	  */
	 public void reSetSize(int width, int height){
	    	if(width > 0 || width == -1){
	    		this.textView.getLayoutParams().width = width;	    		
	    	}
	    	if(height > 0){
	    		this.textView.getLayoutParams().height = height;	    		
	    	}
	 }	
	/**
	 * 设置按钮标签。
	 * 
	 * @param label
	 * @param textcolor
	 */
	public void setButtonLabel(String label, int textcolor){
		// Sets the label directly without updating textModel, so a later setFocus or setTextModel
		// reapplies the model's colors.
		this.textView.setText(label);
		this.textView.setTextColor(textcolor);
		this.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Button上添加文字属性，进行渲染。 使用者请不要调用本方法。
	 * 
	 * @param model 
	 */
	public void setTextModel(TextViewModel model) {
		this.textModel = model ;
		// A null model clears the label text.
		if(this.textModel != null){			
			this.textView.setText(this.textModel.label);

            this.textView.setTextColor(this.textModel.normalColor);
			// A size of 0 or below keeps the label's current size; a float size is truncated to
			// int.
			if(this.textModel.size > 0){
				this.textView.setTextSize((int)this.textModel.size);				
			}
			
			if(this.textModel.typeface == TextViewModel.FONT_BOLD){
				this.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			}
			
			if(this.textModel.alignment == TextViewModel.TEXT_CENTER){
				this.textView.setGravity(Gravity.CENTER);
			}else {
		        // Other values leave the label's gravity unchanged.
		        switch (this.textModel.alignment) {
					case TextViewModel.TEXT_ALIGNMENT_LEFT:
						this.textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
						break;
					case TextViewModel.TEXT_ALIGNMENT_RIGHT:
						this.textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
						break;
					case TextViewModel.TEXT_BOTTOM_CENTER :
						this.textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
						break;
				default:
					break;
				}
			}
			this.textView.setPadding(this.textModel.margin_left, this.textModel.margin_Top, this.textModel.margin_Right, this.textModel.margin_Bottom);
	        // This later step decides the final style: FONT_DEFAULT gives normal text, and any
	        // other value gives bold.
	        if(this.textModel.typeface == TextViewModel.FONT_DEFAULT){
	        	this.textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	        }else {
	        	this.textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	        }
	        // Registering here lets later model edits re-render through PropertyChange.
	        this.textModel.setListener(this,TEXT_MODEL); 
		}else {
			this.textView.setText(null);
		}
	}

    /**
	 * Button上添加图片属性。 使用者请不要调用本方法。
	 * 
	 * @param model
	 */
	public void setImageModel(ImageViewModel model,boolean isBg) {
		if(model != null){
			this.textView.setBackIcon(model.iconNormalName);
			// When there is a label, the width becomes the measured label width plus 20 pixels (a
			// label measuring 80 gives 100), replacing any width the model had.
			if(textModel != null && textModel.label != null)
                model.iconWidth = getLabelWidth() + 20;
			// The size is applied only when both dimensions are non-zero.
			if( model.iconWidth != 0 && model.iconheight != 0){
				LayoutParams lp = new LayoutParams(model.iconWidth, model.iconheight);
				textView.setLayoutParams(lp);
				textView.setWidth(model.iconWidth);
				textView.setHeight(model.iconheight);
			}
			model.setListener(this, IMAGE_MODEL);
		}
		this.imageModel = model;
	}
	
	/**
	 * Button设置文本色。
	 * 
	 * @param nomal
	 * @param isSelected
	 */
	public void setTextColor(int nomal , int isSelected){
		if(this.textModel != null){
			this.textModel.normalColor = nomal ;
			this.textModel.focusColor = isSelected ;
		}else{
			// With no text model yet, a model with an empty label carries the two colors.
			this.textModel = new TextViewModel("",nomal,isSelected);
		}
		setTextModel(this.textModel);
		this.textModel.setListener(this,TEXT_MODEL);
	}
	
	//   Button文本颜色切换
	public void setTextBg(boolean isFocus){
		this.textView.setTextColor(isFocus ? this.textModel.normalColor : this.textModel.focusColor);
	}
	
    // button图片切换
	public void setImageBg(boolean isNormal){
		// The named icon takes priority over the resource ids whenever the normal name is set.
		if(this.imageModel.iconNormalName!=null){			
			this.textView.setBackIcon(isNormal ? this.imageModel.iconNormalName : this.imageModel.iconFocusName);
		}else 			
		{
			this.textView.setBackgroundResource(isNormal ? this.imageModel.iconNormal : this.imageModel.iconFocus);
		}
	}	
    
	/**
	 * button上添加文字。
     * @param text
	 */
	public void setText(String text) {
		this.textView.setText(text);
		// Keeping the model's label in sync means later re-renders show the same text.
		if(this.textModel!=null){
			this.textModel.label = text;
		}else {
			this.textModel = new TextViewModel(text);
		}
		setTextModel(this.textModel); 
		this.textModel.setListener(this,TEXT_MODEL);
	}
	
	public void setLabelSize(int size) {
		this.textView.setTextSize(size);
	}
	public int getLabelWidth(){
		int width = 0;
		if(textView.getText() != null){
			// Measured in pixels with the label's current paint; empty text measures 0.
			width = (int) textView.getPaint().measureText(textView.getText().toString());
		}
		return width;
	}
	/**
	 * button上添加图片。
	 * @param normal
	 * @param isSelected
	 */
	public void setImageID(int normal , int isSelected) {		
		// Replaces the model without registering a listener or resizing, and shows only the normal
		// resource.
		this.imageModel = new ImageViewModel(normal,isSelected);
		this.textView.setBackgroundResource(normal);
	}
	public void setImageID(String normal , String isSelected) {		
		this.imageModel = new ImageViewModel(normal,isSelected);
		this.textView.setBackIcon(normal);
	}
	
	public void setButtonTag(int tag){
		this.tag = tag;
	}
	public int getButtonTag(){
		return this.tag;
	}
	 /** 
     * 返回图片总宽度 
     * @return 
     */  
  public int getBgImageWidth(){  
      BitmapFactory.Options options = new BitmapFactory.Options();  
      // Only the bounds are decoded, so no bitmap memory is allocated. The result is the normal
      // resource's width in pixels after density scaling.
      options.inJustDecodeBounds = true;  
      BitmapFactory.decodeResource(this.getResources(),this.imageModel.iconNormal,options); 
      return options.outWidth;  
  }

	public void setLongClickListener(OnLongClickListener listener){
		if(this.textView!=null){
			// Long clicks go to the inner label, not to this layout.
			this.textView.setOnLongClickListener(listener);
		}
	}
	//设置点击事件回调
	public void setCallBack(){
		isDownBackcall = true;
	}
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		// The gray icon is used only when the button is disabled and icon_gray is non-zero.
		// Otherwise the normal image is restored: by name if the focus name loads, else by
		// resource id.
		if (!enabled &&icon_gray!=0){
			this.textView.setBackgroundResource(icon_gray);
		}else {
            String focusName = imageModel.iconFocusName;
            if(focusName != null && BitmapLoader.loadDrawable(focusName) != null){
                this.textView.setBackIcon(imageModel.iconNormalName);
            }else{
                this.textView.setBackgroundResource(this.imageModel.iconNormal);
            }
		}
		if(textView!=null){
			// A disabled button shows gray text, and enabling restores the model's normal color.
			textView.setTextColor(enabled ? textModel.normalColor : Color.GRAY);
		}
	}
	public int getIcon_gray() {
		return icon_gray;
	}
	public void setIcon_gray(int iconGray) {
		icon_gray = iconGray;
	}

	public TextView getTextView() {
		return textView;
	}

    public void setImageModel(ImageViewModel model){
        if(model != null){
            String b = model.iconNormalName;
            // A null or blank name uses the resource id, and a name that fails to load also falls
            // back to it.
            if(b==null||b.trim().length()==0){
			    this.textView.setBackgroundResource(model.iconNormal);
            }else{
                if(BitmapLoader.loadDrawable(model.iconNormalName)!=null){
                    this.textView.setBackgroundDrawable(BitmapLoader.loadDrawable(model.iconNormalName));
                }else{
                    this.textView.setBackgroundResource(model.iconNormal);
                }
            }
            if( model.iconWidth != 0 && model.iconheight != 0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(model.iconWidth, model.iconheight);
                lp.gravity= Gravity.CENTER_VERTICAL ;
                textView.setLayoutParams(lp);
                // The layout params keep -1, but the explicit width uses the screen width in
                // pixels; a 1080-pixel screen, for example, gives 1080.
                int width = model.iconWidth == -1 ? ScreenMetricsHelper.screenWidthPx : model.iconWidth;
                textView.setWidth(width);
                textView.setHeight(model.iconheight);

            }
            model.setListener(this, IMAGE_MODEL);

        }
        imageModel = model;
        // Centers the label inside this layout after each call.
        setGravity(Gravity.CENTER);
	}
    public void setImageModel(ImageViewModel model,int left ,int top ,int right,int bottom){
        if(model != null){
            this.textView.setBackIcon(model.iconNormalName);

            if( model.iconWidth != 0 && model.iconheight != 0){
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(model.iconWidth, model.iconheight);
                // The margins take effect only when both sizes are non-zero; otherwise the label
                // keeps its current params.
                lp.setMargins(left, top , right, bottom);
                textView.setLayoutParams(lp);
                textView.setWidth(model.iconWidth);
                textView.setHeight(model.iconheight);
            }
            model.setListener(this, IMAGE_MODEL);
        }
        // The model is stored even when it is null.
        imageModel = model;
    }

	public void setTextBG(int resource){
        this.textView.setBackgroundResource(resource);
    }
}
