/*
 * Composes and publishes a bubble post made of text typed into a GIF-aware edit box, an optional
 * picture from the gallery or camera, an optional topic, @mentions and ticks for forwarding to the
 * Sina and Tencent microblogs. Clicks, text changes and emoticon picks go to helper listeners
 * built with this activity, and those helpers read and write its package-visible fields directly.
 * A picked or captured image comes back through onActivityResult and is loaded by BitmapUtils,
 * which calls back into onResult to build a 45 by 45 thumbnail. sendBubble checks the input, fills
 * the params map and hands it with the image path to BubblePublisher, whose outcome arrives at
 * publishCallback. saveLocalBubble completes a published bean and puts it at the head of the
 * shared bubble list.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.common.LocationSource;
import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BubbleDataObservable;
import com.pelnevio.zone.bar.model.PrependingObservable;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.Weibo;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.SpanTextParser;
import com.pelnevio.zone.util.ResultCallback;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.Credentials;
import com.pelnevio.zone.weibosyn.SinaShareHelper;
import com.pelnevio.zone.weibosyn.TencentShareHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布泡泡主页面
 */
public class BubbleWriteActivity extends GifActivity implements ResultCallback
{
  /********************************************UI细节BEGIN******************************************************/
  private Button backButton;
  //返回按钮
  Button sendButton;
  //发送按钮
  private TextView titleText;
  //标题
  TextView wordSizeText;
  //字数显示框
  GifEditTextView bubbleEditText;
  //内容输入框
  private ImageView themeImage, faceImage, cameraImage, pictureImage, mentionImage;
  //加话题、表情、摄影、图片、加人的图片
  CheckBox sinaCheckBox, qqCheckBox;   
  //转新浪复选框、腾讯复选框
  private ImageView smallImage;
  //缩略图显示框
  GifView gifView;
  //表情显示框
  ProgressBar progressBar;
  //要发送圈圈后的旋转条
  private View sendLayout; 
  //加号以及发送按钮的层布局
  /********************************************UI细节 END******************************************************/
  
  /********************************************业务处理BEGIN******************************************************/
  @Override
  public final void onResult(boolean param, String paramFilePath)
  {
      // The path is stored even when it is empty, and the boolean argument is never read, so only
      // the path decides whether a thumbnail is built; with an empty path the old thumbnail stays
      // on screen.
      this.imagePath = paramFilePath;
      if (!StringUtil.isEmpty(this.imagePath))
      {
          // The previous thumbnail is recycled before a new one is decoded so two bitmaps are
          // never held at once; imageBytes is dropped with it.
          if (this.smallBitmap != null) 
          {
              this.smallBitmap.recycle();
              this.smallBitmap = null;
              this.imageBytes = null;
          }
          
          BitmapFactory.Options localOptions = new BitmapFactory.Options();
          // RGB_565 stores two bytes per pixel instead of the four of the default ARGB_8888,
          // halving decode memory at the cost of transparency, which a thumbnail does not need.
          localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
          
          this.smallBitmap = BitmapFactory.decodeFile(this.imagePath, localOptions);
          // The full decode is shrunk to 45 by 45 for the preview only; the upload uses imagePath,
          // not this bitmap.
          this.smallBitmap = BitmapUtils.scaleBitmap(this.smallBitmap, 45, 45);
          this.smallImage.setImageBitmap(this.smallBitmap);
          this.smallImage.setVisibility(View.VISIBLE);
      }
      
      // Set once any load attempt has finished, whether or not a path came back.
      this.imageReady = true;
  }
  
  /**
   * 腾讯微博同步返回授权失效时，解除绑定
   */
  static void handleTencentResult(BubbleWriteActivity activity, String result)
  {
      // Any parse failure, and also a missing "errcode" key (getString throws JSONException),
      // falls into the catch below and leaves the binding untouched.
      try
      {
          JSONObject json = new JSONObject(result);
          // Credentials are removed only when "ret" is present and equals "3" and "errcode" equals
          // "1"; every other response is ignored.
          if (json.has("ret") && "3".equals(json.getString("ret")) && "1".equals(json.getString("errcode")))
          {
              // Created lazily on first need, so removal works even when no checkbox was ticked
              // during this session.
              if (activity.bindHelper == null)
              {
                  activity.bindHelper = new TencentShareHelper(activity.baseContext);
              }
              activity.bindHelper.removeCredentials(activity.sinaShare);
          }
      }
      catch (Exception e)
      {
          // 返回内容无法解析时忽略
      }
  }
  
  /**
   * 补全发布成功的泡泡信息并保存到本地
   */
  static void saveLocalBubble(BubbleWriteActivity activity, BubbleBean bean)
  {
      // Author fields come from the logged-in session; the comment, forward and turn counters
      // start at "0" because a post that has just been created has none.
      bean.setFamosId(UserSession.getUserId());
      bean.setNick(UserSession.getNick());
      bean.setUserName(UserSession.getCurrentPerson().getUserName());
      bean.setHeadPic(UserSession.getCurrentPerson().getHeadUrl());
      bean.setIsForward("0");
      bean.setComments("0");
      bean.setTurns("0");
      // Uses the location sendBubble stored on the activity, so this must run after sendBubble has
      // filled activity.loc.
      bean.setPublishAddress(LocationSource.getAddress(activity.loc));
      bean.setPublishTime(DateTextUtil.currentTimeString());
      // Put first in the shared observable list so anything watching it shows the new post at the
      // top without reloading.
      PrependingObservable.addFirst(BubbleDataObservable.getInstance(), bean);
  }
  
  /**
   * 校验输入并发布泡泡
   */
  static void sendBubble(BubbleWriteActivity activity)
  {
      // Every rejected path resets publishing, so a later send can go ahead.
      if (140 < activity.bubbleEditText.getRemainingLength())
      {
          // Rejected when getRemainingLength returns more than 140; no request map is built and no
          // request is made.
          GToast.showToast(activity.baseContext, R.string.beyond_max_size);
          activity.publishing = false;
      }
      else
      {
          // Content is read at send time, so edits made after a rejected attempt are picked up on
          // the next one.
          activity.content = activity.bubbleEditText.getText().toString();
          // Blocked only when both the text and the image path are empty; a picture alone or text
          // alone is enough to send.
          if (StringUtil.isEmpty(activity.content) && TextUtils.isEmpty(activity.imagePath))
          {
              GToast.showToastForDuration(activity.baseContext, R.string.input_notnull, 1);
              activity.publishing = false;
          }
          else
          {
              // The send button is hidden and the spinner shown before the request starts, so a
              // second tap cannot reach the send button while a publish is running.
              activity.sendButton.setVisibility(View.GONE);
              activity.progressBar.setVisibility(View.VISIBLE);
              // A fresh map on each send keeps keys from an earlier attempt, such as topic or
              // coordinates, out of this one.
              activity.params = new HashMap();
              activity.params.put(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
              // A topic chosen on entry wins; a hashtag is taken from the text only when no theme
              // was passed in, and nothing is added if none is found.
              if (activity.theme != null)
              {
                  activity.params.put("blogTopicId", activity.theme.blogTopicId);
                  activity.params.put("topic", activity.theme.getTopic());
              }
              else
              {
                  // 从内容中提取话题
                  String topic = SpanTextParser.extractHashtag(activity.content);
                  if (!StringUtil.isEmpty(topic))
                  {
                      activity.params.put("topic", topic);
                  }
              }
              activity.params.put("content", activity.content);
              // The image path is sent under "binary" even when it is null, and it is also given
              // to publish separately.
              activity.params.put("binary", activity.imagePath);
              // The location is kept on the activity so saveLocalBubble can later derive the same
              // address for the local copy.
              activity.loc = BarMainActivity.waitForLocation();
              if (activity.loc != null)
              {
                  activity.params.put("longitude", String.valueOf(activity.loc.getLongitude()));
                  activity.params.put("latitude", String.valueOf(activity.loc.getLatitude()));
                  String address = LocationSource.getAddress(activity.loc);
                  activity.params.put("publishAddress", address);
              }
              else
              {
                  // Without a location the address key is still sent, as an empty string, and no
                  // coordinates are added.
                  activity.params.put("publishAddress", "");
              }
              // Checkbox states go out as the strings "true" or "false".
              activity.params.put("qqFlag", String.valueOf(activity.qqCheckBox.isChecked()));
              activity.params.put("sinaFlag", String.valueOf(activity.sinaCheckBox.isChecked()));
              // The result is delivered later to publishCallback.
              activity.publisher.publish(activity.params, activity.imagePath, activity.publishCallback);
          }
      }
  }
  /********************************************业务处理 END******************************************************/
   
  /********************************************逻辑处理BEGIN******************************************************/
  private View.OnClickListener sendClick = new BubbleWriteClickListener(this);
  //发布相关的按钮事件
  /********************************************逻辑处理 END******************************************************/
  
  /********************************************数据对象定义区BEGIN******************************************************/
  private TextWatcher mTextWatcher = new BubbleWriteTextWatcher(this);
  
  private byte[] imageBytes;
  //要发布的图片字节数组
  private Bitmap smallBitmap;
  //小图显示图片
  
  String content = "";
  //要提交的文字内容
  ThemeBean theme = null;
  //话题对象。
  BubbleBean bubble = null;
  String detailUrl = "aaka://ActionDetailActivity";
  //跳转到详情的地址 
  
  HashMap params = null;
  //发布冒泡的HTTP请求参数
  BubbleWriteCallback publishCallback =new BubbleWriteResultListener(this);
  //发布冒泡的回调
  String imagePath = null;
  //要发送的图片路径
  BubblePublisher publisher = null;
  //发布冒泡的自定义请求类
  boolean publishing = false;
  //是否正在发布泡泡
  boolean busy = false;
  //当前状态是否正在发送泡泡
  private boolean imageReady = false;
  //是否选取好图片（已经进行缩略处理）
  private boolean imagePicked = false;
  //是否曾经选取过图片
  
  private StringBuilder mentionBuffer = null; 
  //用于记录每次提及了谁的，在onActivityResult()方法里使用
  int pendingCode = -1;
  /**
   * Created lazily in handleTencentResult; onResume reads it to check whether a slot is bound.
   */
  TencentShareHelper bindHelper = null;
  //腾讯微博绑定、同步、转发操作
  Credentials weiboHelper = null;
  //腾讯信息
  Weibo weibo = Weibo.getInstance();
  AccessToken accessToken = null;
  //新浪Sina ，微博API，发布微博
  SinaShareHelper syncHelper = null;
  //新浪Sina ，微博帮助类  用于发布微博时，绑定第三方微博
  Credentials sinaShare;
  /**
   * Request code for the delete-image screen; it must differ from the codes 1, 2 and 3 handled in
   * onActivityResult.
   */
  private final int deleteImageRequest = 1067;
  /********************************************数据对象定义区 END******************************************************/
   
  /********************************************实现方法区******************************************************/
  protected void createHandle() 
  {
    // Called from onCreate after baseContext is set, so the handler can reach a live context.
    handler = new BubbleWriteHandler(this);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results return early, leaving the text and any picked image unchanged.
    if (resultCode != RESULT_OK) 
    {
        return;
    }
    
    switch (requestCode)
    {
        // Coming back from the delete screen clears the preview and the path, so the next send is
        // text only.
        case deleteImageRequest:
            if(smallImage != null)
            {
                smallImage.setImageBitmap(null);
                //缩略图显示框
                smallImage.setVisibility(View.INVISIBLE);
            }
            imagePicked = false;
            imageBytes = null;
            imagePath = null;
            break;
        // Gallery result: the old thumbnail is recycled before the new path is read, so the
        // preview goes blank until onResult draws the new one.
        case 1:
            // 选择了图片回来
            if (smallBitmap != null)
            {
                this.smallBitmap.recycle();
                this.smallBitmap = null;
                this.smallImage.setImageBitmap(null);
            }
            
            imageBytes = null;
            // A missing "filePath" extra sets imagePath to null and so drops any earlier picture;
            // a non-empty path starts an asynchronous load that ends in onResult.
            imagePath = data.getStringExtra("filePath");
            if (!TextUtils.isEmpty(imagePath)) 
            {
                imagePicked = true;
                CropCallback localImageCropped = new CropCallback();
                BitmapUtils.loadImage(baseContext, imagePath, localImageCropped, this);
            }
            
            break;
        // Camera result: unlike the gallery case the old thumbnail is not recycled here but in
        // onResult, and an empty path keeps the earlier picture.
        case 2:
            try 
            {
                // 拍照
                String str = data.getStringExtra("filePath");
                if (!TextUtils.isEmpty(str)) 
                {
                    imagePath = str;
                    imagePicked = true;
                    CropCallback localImageCropped = new CropCallback();
                    BitmapUtils.loadImage(baseContext, imagePath,
                            localImageCropped, this);
                }
            } 
            catch (Exception e) 
            {
                LogUtils.logError("exception us.");
            } catch (OutOfMemoryError e) 
            {
                LogUtils.logError("out of memory.");
            } 
            break;
        // Mention result: the current text is copied and "@user" followed by two spaces is
        // inserted at the cursor; for example text "hi", cursor at 2 and user "amy" give "hi@amy
        // ".
        case 3:
            mentionBuffer=null;
            mentionBuffer=new StringBuilder("");
            StringBuilder sbAt = new StringBuilder();
            if (this.bubbleEditText.getText() != null) {
                mentionBuffer.append(this.bubbleEditText.getText().toString());  
            } else {
                mentionBuffer.append("");
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String user = bundle.getString("bubble_mention_user");
                if (!"".equals(user)) {
                    sbAt.append("@");
                    sbAt.append(user);
                    sbAt.append("  ");
                }
                // The mention is inserted only while the CJK-aware length of the current text is
                // under 140; otherwise the returned user is dropped.
                if (DateTextUtil.cjkAwareLength(mentionBuffer.toString()) < 140) {
                    // 在光标处插入
                    mentionBuffer.insert(this.bubbleEditText.getSelectionStart(), sbAt);
                    this.bubbleEditText.setGifText(mentionBuffer.toString());
                    //保证在最后一个字符
                    this.bubbleEditText.setSelection(bubbleEditText.getText().toString().length());
                }
            }
            break;
    }
    
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void onResume()
  {
    super.onResume();
    // Back from the authorize screen that a tick opened: the box stays ticked only if that
    // slot is now bound, and the listener then loads its credentials as on a tick.
    if (pendingCode != -1)
    {
        // A pendingCode of 0 selects the Sina box; any other value selects the Tencent box.
        CheckBox box = pendingCode == 0 ? sinaCheckBox : qqCheckBox;
        box.setChecked(bindHelper.loadCredentials(pendingCode) != null);
        // Reset before the click is replayed so a later resume does not replay it again.
        pendingCode = -1;
        sendClick.onClick(box);
    }
  }

  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bubble_write_layout);
    // baseContext must be set before createHandle and before any listener that uses it.
    baseContext = this;
    createHandle();
    
    mentionBuffer = new StringBuilder("");
    publisher = new BubblePublisher();
    params = new HashMap();
    
    // A topic passed in under "bubble_theme_bean" is prefilled into the text box with the cursor
    // placed after it.
    Bundle extras = getIntent().getExtras();
    if (extras != null) 
    {
        theme = (ThemeBean) extras.getSerializable("bubble_theme_bean");
    }
    
    mAnimationView = findViewById(R.id.gif_animation);
    backButton = (Button) findViewById(R.id.btitle_view_back);
    //返回按钮
    backButton.setOnClickListener(sendClick);
    
    titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
    //标题
    titleText.setText(R.string.speech);
    
    wordSizeText = (TextView) findViewById(R.id.bubble_write_layout_txtShowWordSize);
    //字数显示框
    bubbleEditText = (GifEditTextView) findViewById(R.id.bubble_write_layout_txtBubble);
    //内容输入框
    if (theme != null) 
    {
        String topic = theme.getTopic();
        if (!StringUtil.isEmpty(topic)) 
        {
            bubbleEditText.setGifText(topic);
            bubbleEditText.setSelection(topic.length());
        }
    }
    // The watcher is attached after the prefill, so the prefilled topic does not reach it as a
    // text change.
    bubbleEditText.addTextChangedListener(mTextWatcher);
    
    smallImage = (ImageView) findViewById(R.id.bubble_write_layout_smallImg);
    //缩略图显示框
    smallImage.setOnClickListener(sendClick);
    
    themeImage = (ImageView) findViewById(R.id.bubble_write_layout_imgTheme);
    //话题
    themeImage.setOnClickListener(sendClick);
    
    faceImage = (ImageView) findViewById(R.id.bubble_write_layout_imgFace);
    //表情
    faceImage.setOnClickListener(sendClick);
    faceImage.invalidate();
    
    cameraImage = (ImageView) findViewById(R.id.bubble_write_layout_imgCamera);
    //摄影
    cameraImage.setOnClickListener(sendClick);
    
    pictureImage = (ImageView) findViewById(R.id.bubble_write_layout_imgPicture);
    //图片
    pictureImage.setOnClickListener(sendClick);
    
    mentionImage = (ImageView) findViewById(R.id.bubble_write_layout_imgMention);
    //加人
    mentionImage.setOnClickListener(sendClick);
    
    sendLayout = findViewById(R.id.btn_send_layout);
    //加号以及发送按钮的层布局
    sendLayout.setVisibility(View.VISIBLE);
        
    sendButton = (Button) findViewById(R.id.btn_do);
    //发送按钮
    sendButton.setOnClickListener(sendClick);
    
    progressBar = (ProgressBar) findViewById(R.id.btn_doing);
    //要发送圈圈后的旋转条
    
    qqCheckBox = (CheckBox) findViewById(R.id.bubble_write_layout_checkBoxTencentBlog);
    //转腾讯复选框
    qqCheckBox.setOnClickListener(sendClick);
    
    sinaCheckBox = (CheckBox) findViewById(R.id.bubble_write_layout_checkBoxSinaBlog);
    //转新浪复选框
    sinaCheckBox.setOnClickListener(sendClick);
    
    gifView= (GifView) findViewById(R.id.gif_view);
    //表情显示框
    gifView.setOnGifClickListener(new BubbleWriteGifListener(this));
    
    //==============================设置表情点击监听器=================================//
    this.bubbleEditText.setGifView(this.gifView);
    this.setGifEditTextView(this.bubbleEditText);
    //==============================设置表情点击监听器=================================//
  }
  
  protected void onDestroy() 
  {
      super.onDestroy();
      
      // 注销
      if (publisher != null) 
      {
          // Dropping the publisher and clearing params releases them when the screen closes; the
          // text box is cleared last.
          publisher = null;
      }
      
      if (params != null) 
      {
          params.clear();
          params = null;
      }
      
      bubbleEditText.clearText();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
   
     if(keyCode == KeyEvent.KEYCODE_BACK)
     {
         // Back first closes an open emoticon panel and consumes the key; otherwise the text is
         // cleared and default handling closes the screen.
         if (gifView.isShowing()) 
         {
             this.gifView.hide();
             return true;
         } 
         else 
         {
             bubbleEditText.clearText();
         }
     }
     
     return super.onKeyDown(keyCode, event);
  }
   /********************************************实现方法区END******************************************************/
}
