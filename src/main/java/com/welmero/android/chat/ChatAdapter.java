/*
 * Renders a conversation as list rows, each holding a sent and a received bubble of which only one
 * is shown. For each row, getView uses the message timestamps to decide whether the row starts a
 * new day. It compares the sender with the chat UUID stored in ChatPreferences to tell the user's
 * own messages apart, and sets how close the row sits to the one above. The list setters replace
 * or extend the adapter's copy of the messages and then move the given ListView to the row that
 * should be visible.
 */
package com.welmero.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.util.AccountUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of the open conversation: the seeker's own messages (sender = his chat UUID) as
 * bubbles on the right, the recruiter's on the left, a day separator above the first message of
 * each day. The adapter keeps its own copy of the list it is given. While rows are bound it tells
 * the date handler which day they belong to.
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Preference key read on every row binding to get the user's own chat UUID.
     */
    private static final String PREF_CHAT_UUID = "com.welmero.jobseeker.CHAT_UUID";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChatMessage> mMessages;
    private IChatDateHandler mDateHandler;
    /**
     * One formatter reused for every time label, on a 12-hour clock with AM/PM, so 14:05 shows as
     * "02:05 PM".
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list gives an empty adapter. Because the list is copied, later changes to the
        // caller's list reach the rows only through a setter.
        mMessages = messages != null ? new ArrayList<ChatMessage>(messages) : new ArrayList<ChatMessage>();
    }

    /**
     * Optional; while it is null, getView skips the day callback.
     */
    public void setdateHandler(IChatDateHandler dateHandler) {
        mDateHandler = dateHandler;
    }

    /**
     * Appends one message and scrolls to it.
     */
    public void addMessage(ChatMessage message, ListView listView) {
        mMessages.add(message);
        notifyDataSetChanged();
        if (listView != null) {
            // The ListView's count includes header and footer rows, so count minus one selects its
            // last row.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * Replaces the list by one that has older messages in front; the message that was first stays
     * at the top of the screen.
     */
    public void setMessagesList(List<ChatMessage> messages, ListView listView) {
        // The size difference is how many older messages were put in front, and messages must not
        // be null. For example, with 20 shown and 45 given the difference is 25, and the old first
        // message now sits at index 25.
        int added = messages.size() - mMessages.size();
        mMessages = new ArrayList<ChatMessage>(messages);
        notifyDataSetChanged();
        if (listView != null) {
            // Header rows come before the adapter's rows, so they are added to the index. If the
            // new list is shorter, the index is 0 and the top is shown.
            listView.setSelection(Math.max(0, added) + listView.getHeaderViewsCount());
        }
    }

    public void setMessages(List<ChatMessage> messages) {
        mMessages = messages != null ? new ArrayList<ChatMessage>(messages) : new ArrayList<ChatMessage>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once with its child views cached in the tag. The typeface is set
        // only at inflation because it never changes between messages.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_message_item, parent, false);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_chatdate);
            holder.receivedLayout = (LinearLayout) convertView.findViewById(R.id.ll_received);
            holder.receivedText = (TextView) convertView.findViewById(R.id.tv_receivedmsg);
            holder.receivedTime = (TextView) convertView.findViewById(R.id.tv_receivedtime);
            holder.sentLayout = (LinearLayout) convertView.findViewById(R.id.ll_sent);
            holder.sentText = (TextView) convertView.findViewById(R.id.tv_sentmsg);
            holder.sentTime = (TextView) convertView.findViewById(R.id.tv_senttime);
            holder.receivedText.setTypeface(AccountUtils.robotoRegularfont());
            holder.sentText.setTypeface(AccountUtils.robotoRegularfont());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessage message = mMessages.get(position);
        // Two messages fall on the same day when historyDateformat gives the same text for both.
        String day = ChatActivity.historyDateformat(message.getTimeStamp());
        String dayLabel = dayLabel(day);
        // The first row always starts a day; any other row compares with the message just above
        // it.
        boolean newDay = position == 0
                || !day.equals(ChatActivity.historyDateformat(mMessages.get(position - 1).getTimeStamp()));
        // A non-empty date field forces the separator even in the middle of a day.
        if (newDay || (message.getDate() != null && message.getDate().length() > 0)) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(dayLabel);
        } else {
            holder.dateText.setVisibility(View.GONE);
        }

        String ownUuid = ChatPreferences.getChatSharedInstance().getChatPreference(PREF_CHAT_UUID);
        // A message with no sender is shown as received, and case is ignored when matching the
        // UUID.
        boolean sent = message.getUsr() != null && message.getUsr().equalsIgnoreCase(ownUuid);
        // A bubble that follows one from the same side on the same day sits closer to it.
        boolean sameSideBefore = !newDay && sameSide(mMessages.get(position - 1), sent, ownUuid);
        // The margin is 2 dp after a bubble on the same side and 8 dp otherwise; at density 3.0
        // that is 6 or 24 pixels. newDay is tested first, so the previous message is read only
        // when position is above 0.
        int topMargin = (int) (mContext.getResources().getDisplayMetrics().density * (sameSideBefore ? 2 : 8));
        String time = mTimeFormat.format(new Date(message.getTimeStamp()));
        // Each branch shows one bubble and hides the other, so a recycled row never keeps both
        // visible.
        if (sent) {
            holder.sentLayout.setVisibility(View.VISIBLE);
            holder.receivedLayout.setVisibility(View.GONE);
            holder.sentText.setText(message.getMsg());
            holder.sentTime.setText(time);
            setTopMargin(holder.sentLayout, topMargin);
        } else {
            holder.receivedLayout.setVisibility(View.VISIBLE);
            holder.sentLayout.setVisibility(View.GONE);
            holder.receivedText.setText(message.getMsg());
            holder.receivedTime.setText(time);
            setTopMargin(holder.receivedLayout, topMargin);
        }

        // Called for every bound row, so the handler holds the label of whichever row was bound
        // last.
        if (mDateHandler != null) {
            mDateHandler.dateHandler(dayLabel);
        }
        return convertView;
    }

    private boolean sameSide(ChatMessage previous, boolean sent, String ownUuid) {
        boolean previousSent = previous.getUsr() != null && previous.getUsr().equalsIgnoreCase(ownUuid);
        return previousSent == sent;
    }

    private void setTopMargin(View view, int topMargin) {
        // Only margin-aware layout params can take a top margin; otherwise the row keeps its
        // margin. Setting the params back makes the view lay out again.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = topMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * "Today", "Yesterday" or the day itself ("MMM dd yyyy").
     */
    private String dayLabel(String day) {
        if (day.equals(ChatActivity.historyDateformat(System.currentTimeMillis()))) {
            return "Today";
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add crosses month and year ends, so on January 1 this gives December 31 of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (day.equals(ChatActivity.historyDateformat(yesterday.getTimeInMillis()))) {
            return "Yesterday";
        }
        return day;
    }

    static class ViewHolder {
        TextView dateText;
        LinearLayout receivedLayout;
        TextView receivedText;
        TextView receivedTime;
        LinearLayout sentLayout;
        TextView sentText;
        TextView sentTime;
    }
}
