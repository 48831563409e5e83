/*
 * Fills rows of activity questions from ActivityQuestionsResponse.Data items. Each row shows the
 * question, a reply block only for items marked as answered, a "来自：" line naming the activity, and
 * the creation time formatted by the host NActivity. Views are looked up once per inflated row and
 * kept in a HolderView tag for reuse. The context passed in must be an NActivity, since the time
 * formatting casts it.
 */
package com.dorlerex.chexunshi.marketing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.ActivityQuestionsResponse;

import java.util.List;

public class MarketQanswerAdapter extends BasicAdapter {

    public MarketQanswerAdapter(Context pCt, List<?> pList) {
        super(pCt, pList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is built only when the list offers no recycled view; otherwise the tagged
        // holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_marketqanswer, null);
            holderView = new HolderView();
            holderView.mRelativelayout = (RelativeLayout) convertView.findViewById(R.id.adapter_marketqanswer_relativelayout);
            holderView.mQuestionlinearlayout = (RelativeLayout) convertView.findViewById(R.id.adapter_marketqanswer_questionlinearlayout);
            holderView.mQuestioninfotextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_questioninfotextview);
            holderView.mQuestiontextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_questiontextview);
            holderView.mReplylinearlayout = (RelativeLayout) convertView.findViewById(R.id.adapter_marketqanswer_replylinearlayout);
            holderView.mReplyinfotextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_replyinfotextview);
            holderView.mReplytextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_replytextview);
            holderView.mTextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_textview);
            holderView.mTypeNameTextview = (TextView) convertView.findViewById(R.id.adapter_marketqanswer_typenametextview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        ActivityQuestionsResponse.Data data = (ActivityQuestionsResponse.Data) list.get(position);
        holderView.mQuestiontextview.setText(data.Question);
        // IsReply "2" shows the reply block and any other value hides it. Both branches set
        // visibility, so a reused row never keeps the previous item's state, while a null IsReply
        // throws.
        if(data.IsReply.equals("2")){
            holderView.mReplylinearlayout.setVisibility(View.VISIBLE);
        }else{
            holderView.mReplylinearlayout.setVisibility(View.GONE);
        }
        // The reply text is written even when the block is hidden, so a row whose block is shown
        // on reuse never displays an older item's reply.
        holderView.mReplytextview.setText(data.Reply);
        holderView.mTypeNameTextview.setText("来自：" + data.ActivityName);
        // Uses the same NActivity formatter as the activity list deadline, applied here to the
        // question's creation time.
        holderView.mTextview.setText(((NActivity) cxt).completeConversiontimeanswer(data.CreatedAt));
        return convertView;
    }

    /**
     * Holds the row's views found at inflation, including layout containers that getView only
     * looks up.
     */
    public class HolderView {
        private RelativeLayout mRelativelayout;
        private RelativeLayout mQuestionlinearlayout;
        private TextView mQuestioninfotextview;
        private TextView mQuestiontextview;
        private RelativeLayout mReplylinearlayout;
        private TextView mReplyinfotextview;
        private TextView mReplytextview;
        private TextView mTextview;
        private TextView mTypeNameTextview;
    }
}
