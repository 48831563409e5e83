/*
 * Wraps a chat message whose first element is a custom element carrying raw bytes. Incoming bytes
 * are read as UTF-8 text holding Base64, which decodes to a JSON object with an integer "Type".
 * showMessage and getSummary each repeat that decoding on their own and branch on "Type".
 * showMessage inflates one notice card per message, with a per-type title, body and tap action,
 * and getSummary returns a one-line text. The Type-based constructor builds an outgoing
 * typing-status message, and parse reads the separate "userAction" scheme into the type and data
 * fields, which neither showMessage nor getSummary reads.
 */
package com.tencent.qcloud.timchat.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.base.BaseApplication;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
public class CustomMessage extends Message {

    /**
     * Built from the runtime class's simple name, so a subclass would log under its own name; only
     * the Log.e calls here use it.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * 输入状态消息
     */
    private final int TYPE_TYPING = 0x0e;

    /**
     * 自定义消息类型
     */
    public enum Type {
        /**
         * Set by parse when the payload's userAction matches TYPE_TYPING and its actionParam is
         * not the end-of-input value.
         */
        TYPING,
        /**
         * Default that parse assigns first, so a decoding failure, an unrecognised action or an
         * end-of-input status all leave this value.
         */
        INVALID
    }

    /**
     * Null until parse or setType runs; neither constructor assigns it.
     */
    private Type type;
    private String desc;
    /**
     * Holds the actionParam string extracted by parse; the outgoing constructor uses a local of
     * the same name and does not touch this field.
     */
    private String data;
    private int mType = 0;

    /**
     * Casting element 0 makes it a precondition that the wrapped message's first element is a
     * custom element; any other element type fails here with ClassCastException.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
    }

    /**
     * 创建自定义消息
     */
    public CustomMessage(Type type) {
        // Builds a fresh outgoing message and always attaches exactly one custom element to it,
        // even when the type yields no payload.
        message = new TIMMessage();
        JSONObject jsonObj = new JSONObject();

        // Starts empty so an INVALID type, or a JSON error while building, still produces an
        // element, with zero bytes.
        String data = "";
        try {
            switch (type) {
                case TYPING:
                    // For TYPING the payload is a JSON object with userAction 14 (0x0e) and
                    // actionParam EIMAMSG_InputStatus_Ing.
                    jsonObj.put("userAction", TYPE_TYPING);
                    jsonObj.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    data = jsonObj.toString();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        // Stores the JSON text directly as bytes in the platform default charset, with no Base64
        // layer, unlike the form the readers in this class decode.
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 解析自定义消息
     */
    private void parse(byte[] data) {
        // Reset first so every early exit through an exception or an unmatched action leaves the
        // message marked INVALID.
        type = Type.INVALID;
        try {
            // Two layers: the raw bytes are UTF-8 text of Base64, and the decoded bytes are UTF-8
            // JSON.
            byte[] decode = Base64.decode(new String(data, "UTF-8"), Base64.DEFAULT);
            String customData = new String(decode, "UTF-8");
            JSONObject jsonObj = new JSONObject(customData);
            // getInt throws JSONException when "userAction" is missing or not numeric, which lands
            // in the catch below with type still INVALID.
            int action = jsonObj.getInt("userAction");
            switch (action) {
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = jsonObj.getString("actionParam");
                    // An end-of-input status is turned back to INVALID, so only the "typing in
                    // progress" value counts as TYPING.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID; //過濾這種消息
                    }
                    break;
            }

        } catch (IOException e) {
            Log.e(TAG, "parse json error");
        } catch (JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Context context) {
        // Runs before any branch adds a card, because each matching case appends one freshly
        // inflated view to getBubbleView(viewHolder).
        clearView(viewHolder);
        final TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        try {

            // Decoding mirrors parse: element bytes become UTF-8 Base64 text, which decodes to the
            // UTF-8 JSON parsed below.
            final byte[] bytes = elem.getData();
            String date = new String(bytes, "UTF-8");

            byte[] decode = Base64.decode(date, Base64.DEFAULT);
            date = new String(decode, "UTF-8");

            Lg.print("date===", date);

            JSONObject jsonObject = new JSONObject(date);

            // Uses the capitalised "Type" key, not parse's "userAction"; a missing key throws
            // JSONException before any view is built, and a value outside 0–6 matches no case, so
            // the bubble gets no card.
            int type = jsonObject.getInt("Type");
            String content = "";
            View view = null;

            switch (type) {
                // Both "Message" and "Title" are required here, so a missing key throws before
                // inflation and no card is shown.
                case 0:// 通用新闻通知 公告

                    content = jsonObject.getString("Message");
                    String title = jsonObject.getString("Title");

                    // Inflated with a null parent, so the layout's root layout parameters are not
                    // resolved against the bubble it is added to.
                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    LinearLayout notice_imagecontentlayout = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    ImageView notice_rightimage = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    TextView notice_textview = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice = (LinearLayout) view.findViewById(R.id.chat_notice);

                    // Hides the right arrow and writes the body into both the plain text view and
                    // the image-text view, leaving the image block's visibility as the layout
                    // defines it.
                    notice_rightimage.setVisibility(View.GONE);
                    notice_title.setText(title);
                    notice_textview.setText(content);
                    notice_imagetext.setText(content);

                    getBubbleView(viewHolder).addView(view);

                    // The tap handler is empty, so a tap on this card does nothing.
                    notice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;

                case 1:// 签到提醒

                    content = jsonObject.getString("Message");
                    // Title presence is tested on the whole decoded JSON text, not by key lookup;
                    // when the text lacks it, a fixed default title is used.
                    if (date.contains("Title"))
                        title = jsonObject.getString("Title");
                    else
                        title = "未签到提醒";

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext1 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView1 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage1 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout1 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview1 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title1 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice1 = (LinearLayout) view.findViewById(R.id.chat_notice);

                    notice_title1.setText(title);
                    // Text-only card: the image block is hidden and the body text and right arrow
                    // are shown, the same arrangement cases 3, 4 and 5 use.
                    notice_imagecontentlayout1.setVisibility(View.GONE);
                    notice_textview1.setVisibility(View.VISIBLE);
                    notice_rightimage1.setVisibility(View.VISIBLE);
                    notice_textview1.setText(content);
                    getBubbleView(viewHolder).addView(view);

                    notice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens a screen in a hard-coded package through an explicit
                            // component; any failure, such as the target not being installed, is
                            // swallowed, so the tap does nothing.
                            try {
                                Intent qqsc1 = new Intent(Intent.ACTION_MAIN);
                                qqsc1.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn1 = new ComponentName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.today.SignActivity");
                                qqsc1.setComponent(cn1);
                                context.startActivity(qqsc1);
                            } catch (Exception e) {

                            }
                        }
                    });
                    break;
                case 2:// 文章推送

                    // All eight keys are required, so any missing one throws before the card is
                    // built. The values are captured in finals so the tap handler can use them
                    // later.
                    int CustomerId = jsonObject.getInt("CustomerId");
                    final int ArticleId = jsonObject.getInt("ArticleId");
                    final String Desc = jsonObject.getString("Desc");
                    final String Title = jsonObject.getString("Title");
                    final String AllowShare = jsonObject.getString("AllowShare");
                    final String ArticleType = jsonObject.getString("ArticleType");
                    final String ExternelUrl = jsonObject.getString("ExternelUrl");
                    final String MainImage = jsonObject.getString("MainImage");

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext2 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView2 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage2 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout2 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview2 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title2 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice2 = (LinearLayout) view.findViewById(R.id.chat_notice);
                    notice_title2.setText(Title);
                    // Article card: the plain text and arrow are hidden and the image block is
                    // shown, with the description followed by "  >>".
                    notice_textview2.setVisibility(View.GONE);
                    notice_rightimage2.setVisibility(View.GONE);
                    notice_imagecontentlayout2.setVisibility(View.VISIBLE);
                    notice_imagetext2.setText(Desc + "  >>");
                    // The image loader is called only for a non-empty URL, so an empty MainImage
                    // leaves the image view as inflated.
                    if (!TextUtils.isEmpty(MainImage))
                        ImageLoader.getInstance().displayImage(MainImage, notice_ImageView2);

                    getBubbleView(viewHolder).addView(view);

                    notice2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent qqsc;
                            try {
                                qqsc = new Intent(Intent.ACTION_MAIN);
                                qqsc.putExtra("url", ExternelUrl);
                                qqsc.putExtra("Title", Title);
                                qqsc.putExtra("Desc", Desc);
                                qqsc.putExtra("MainImage", MainImage);
                                // ArticleId is an int in the JSON but is passed as a String extra,
                                // as are AllowShare and ArticleType, so the receiving screen must
                                // read string extras.
                                qqsc.putExtra("ArticleId", "" + ArticleId);
                                qqsc.putExtra("AllowShare", "" + AllowShare);
                                qqsc.putExtra("ArticleType", "" + ArticleType);
                                qqsc.addCategory(Intent.CATEGORY_LAUNCHER);
                                // A title exactly equal to the fixed help title routes to the help
                                // screen; every other title goes to the article screen with the
                                // same extras.
                                if (Title.equals("使用帮助")) {
                                    ComponentName cn = new ComponentName(
                                            "com.dorlerex.chexunshi",
                                            "com.dorlerex.chexunshi.my.UseHelpActivity");
                                    qqsc.setComponent(cn);
                                } else {
                                    ComponentName cn = new ComponentName(
                                            "com.dorlerex.chexunshi",
                                            "com.dorlerex.chexunshi.chatui.ChatArticleActivity");
                                    qqsc.setComponent(cn);
                                }
                                context.startActivity(qqsc);

                            } catch (Exception e) {

                            }

                        }
                    });

                    break;
                case 3://客户详情
                    // CustomerId and ArticleId are both required, but only CustomerId is kept for
                    // the tap action.
                    final int CustomerdetailId = jsonObject.getInt("CustomerId");
                    int ArticleIdcustomer = jsonObject.getInt("ArticleId");
                    content = jsonObject.getString("Message");
                    // Same optional-title rule as case 1, with a customer-detail default.
                    if (date.contains("Title"))
                        title = jsonObject.getString("Title");
                    else
                        title = "查看客户详情";

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext3 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView3 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage3 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout3 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview3 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title3 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice3 = (LinearLayout) view.findViewById(R.id.chat_notice);

                    notice_title3.setText(title);
                    notice_imagecontentlayout3.setVisibility(View.GONE);
                    notice_textview3.setVisibility(View.VISIBLE);
                    notice_rightimage3.setVisibility(View.VISIBLE);
                    notice_textview3.setText(content);

                    getBubbleView(viewHolder).addView(view);

                    notice3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The shared ChatMode singleton decides the path. When isChatName is
                            // false, it sets isChatDetail and opens the customer detail screen
                            // with the id as a String extra.
                            if (!ChatMode.getInstance().isChatName) {
                                try {
                                    Intent qqsc3 = new Intent(Intent.ACTION_MAIN);
                                    qqsc3.putExtra("customerId", "" + CustomerdetailId);

                                    ChatMode.getInstance().isChatDetail = true;
                                    qqsc3.addCategory(Intent.CATEGORY_LAUNCHER);
                                    ComponentName cn = new ComponentName(
                                            "com.dorlerex.chexunshi",
                                            "com.dorlerex.chexunshi.customer.CustomerDetailActivity");
                                    qqsc3.setComponent(cn);
                                    context.startActivity(qqsc3);
                                } catch (Exception e) {

                                }
                            } else {
                                // Otherwise it stores the customer id and the isChatCustomer flag
                                // in ChatMode and finishes the current screen. This branch
                                // requires the context to be a ChatActivity, or the cast throws.
                                ChatMode.getInstance().isChatCustomer = true;
                                ChatMode.getInstance().CustomerId = "" + CustomerdetailId;
                                ((ChatActivity) context).finish();
                            }

                        }
                    });
                    break;
                case 4://个人日汇总

                    Lg.print("date===4", date);

                    // DateTime is required even when a title is supplied, because it is both the
                    // fallback title suffix and the extra passed on tap.
                    final String DateTime = jsonObject.getString("DateTime");
                    content = jsonObject.getString("Message");
                    // Without a title, the default becomes the fixed daily-summary label followed
                    // by a space and the DateTime value.
                    if (date.contains("Title"))
                        title = jsonObject.getString("Title");
                    else
                        title = "个人今日汇总 " + DateTime;

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext4 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView4 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage4 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout4 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview4 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title4 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice4 = (LinearLayout) view.findViewById(R.id.chat_notice);

                    notice_title4.setText(title);
                    notice_imagecontentlayout4.setVisibility(View.GONE);
                    notice_textview4.setVisibility(View.VISIBLE);
                    notice_rightimage4.setVisibility(View.VISIBLE);
                    notice_textview4.setText(content);

                    getBubbleView(viewHolder).addView(view);

                    notice4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Opens the calendar screen with the captured DateTime under the
                                // "datetime" extra; failures are ignored.
                                Intent qqsc4 = new Intent(Intent.ACTION_MAIN);
                                qqsc4.putExtra("datetime", "" + DateTime);
                                qqsc4.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn4 = new ComponentName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.calendar.NewCalendarActivity");
                                qqsc4.setComponent(cn4);
                                context.startActivity(qqsc4);
                            } catch (Exception e) {

                            }
                        }
                    });
                    break;
                case 5://个人明日待办

                    // Same handling as case 4, with a different default title prefix; the tap
                    // opens the same calendar screen.
                    final String DateTime1 = jsonObject.getString("DateTime");
                    content = jsonObject.getString("Message");
                    if (date.contains("Title"))
                        title = jsonObject.getString("Title");
                    else
                        title = "个人明日待办 " + DateTime1;

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext5 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView5 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage5 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout5 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview5 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title5 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice5 = (LinearLayout) view.findViewById(R.id.chat_notice);

                    notice_title5.setText(title);
                    notice_imagecontentlayout5.setVisibility(View.GONE);
                    notice_textview5.setVisibility(View.VISIBLE);
                    notice_rightimage5.setVisibility(View.VISIBLE);
                    notice_textview5.setText(content);

                    getBubbleView(viewHolder).addView(view);

                    notice5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent qqsc5 = new Intent(Intent.ACTION_MAIN);
                                qqsc5.putExtra("datetime", "" + DateTime1);
                                qqsc5.addCategory(Intent.CATEGORY_LAUNCHER);
                                ComponentName cn5 = new ComponentName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.calendar.NewCalendarActivity");
                                qqsc5.setComponent(cn5);
                                context.startActivity(qqsc5);
                            } catch (Exception e) {

                            }
                        }
                    });
                    break;
                case 6:// 通知 公告

                    // Renders exactly like case 0: Title and Message are required, both body views
                    // get the text, the arrow is hidden and the tap handler is empty.
                    content = jsonObject.getString("Message");
                    title = jsonObject.getString("Title");

                    view = LayoutInflater.from(context).inflate(R.layout.chat_notice, null);
                    TextView notice_imagetext6 = (TextView) view.findViewById(R.id.chat_notice_contentimagetext);
                    ImageView notice_ImageView6 = (ImageView) view.findViewById(R.id.chat_notice_contentimageview);
                    ImageView notice_rightimage6 = (ImageView) view.findViewById(R.id.chat_notice_rightimg);
                    LinearLayout notice_imagecontentlayout6 = (LinearLayout) view.findViewById(R.id.chat_notice_imagecontentlayout);
                    TextView notice_textview6 = (TextView) view.findViewById(R.id.chat_notice_contenttext);
                    TextView notice_title6 = (TextView) view.findViewById(R.id.chat_notice_title);
                    LinearLayout notice6 = (LinearLayout) view.findViewById(R.id.chat_notice);

                    notice_rightimage6.setVisibility(View.GONE);
                    notice_title6.setText(title);
                    notice_textview6.setText(content);
                    notice_imagetext6.setText(content);

                    getBubbleView(viewHolder).addView(view);

                    notice6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is persisted for this message type; the method body is empty.
     */
    @Override
    public void save() {

    }

    @Override
    public String getSummary() {
        // Repeats the Base64 and JSON decoding of showMessage on element 0, and the same cast
        // precondition applies.
        final TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        try {
            final byte[] bytes = elem.getData();
            String date = new String(bytes, "UTF-8");

            byte[] decode = Base64.decode(date, Base64.DEFAULT);
            date = new String(decode, "UTF-8");

            Lg.print("date===", date);

            JSONObject jsonObject = new JSONObject(date);

            // Types 1, 2, 4 and 5 prefix a string resource and two spaces. Type 1 then adds
            // Message, while type 2 adds Title, and types 4 and 5 also add Title, with the same
            // daily prefix. Type 3 returns Message alone.
            int type = jsonObject.getInt("Type");
            if (type == 1) {
                return BaseApplication.context.getString(R.string.summary_sign) + "  " + jsonObject.getString("Message");
            } else if (type == 2) {
                return BaseApplication.context.getString(R.string.summary_article) + "  " + jsonObject.getString("Title");
            } else if (type == 3) {
                return jsonObject.getString("Message");
            } else if (type == 4) {
                // Title is read unconditionally here, so a type 4 or 5 payload without it falls
                // into the catch and the summary is empty, even though showMessage supplies a
                // default title.
                return BaseApplication.context.getString(R.string.summary_daily) + "  " + jsonObject.getString("Title");
            } else if (type == 5) {
                return BaseApplication.context.getString(R.string.summary_daily) + "  " + jsonObject.getString("Title");
            } else if (type == 0) {
                // Types 0 and 6 give a bracketed title only when Title exists and is non-empty.
                // For example, Title "A" and Message "B" give "[A] B", and an empty Title gives
                // just "B".
                if (date.contains("Title")) {
                    if (TextUtils.isEmpty(jsonObject.getString("Title"))) {
                        return jsonObject.getString("Message");
                    } else {
                        return "[" + jsonObject.getString("Title") + "] " + jsonObject.getString("Message");
                    }
                } else {
                    return jsonObject.getString("Message");
                }
            } else if (type == 6) {
                if (date.contains("Title")) {
                    if (TextUtils.isEmpty(jsonObject.getString("Title"))) {
                        return jsonObject.getString("Message");
                    } else {
                        return "[" + jsonObject.getString("Title") + "] " + jsonObject.getString("Message");
                    }
                } else {
                    return jsonObject.getString("Message");
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any type other than 0 to 6 and after any caught decoding failure, so callers
        // get an empty string rather than null.
        return "";

    }
}
