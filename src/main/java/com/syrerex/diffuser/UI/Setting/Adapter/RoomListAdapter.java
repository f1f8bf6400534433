/*
 * Builds each room row in code, with a name, a mark and a delete text, and binds it from three
 * pieces of state: edit mode, device mode and the current room id. The click handlers are set once
 * per ViewHolder and look up the room by layout position at click time, so they stay right as
 * holders are recycled. Every setter calls notifyDataSetChanged, so a mode change redraws all
 * rows. The selected room lives only in mCurRoomId, and callers read it back through getCurRoomId.
 */
package com.syrerex.diffuser.UI.Setting.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Other.BaseListAdapter;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AModel.Room;

/**
 * Room rows. A tap on the name goes to the item listener. In edit mode each row shows a delete
 * button. In device mode (a device id is set) each row shows a mark; the device's room is marked
 * and a tap on another mark makes that room the current one.
 */
public class RoomListAdapter extends BaseListAdapter<RoomListAdapter.ViewHolder, Room> {
    private OnDeleteClick mDeleteClick;
    private boolean mEditModel;
    private boolean mDeviceModel;
    /**
     * Zero when no room id was given; a mark tap replaces it with that row's room id.
     */
    private long mCurRoomId;

    public interface OnDeleteClick {
        void onDelete(Room room);
    }

    public RoomListAdapter(Context context) {
        super(context);
    }

    public void setDeleteClick(OnDeleteClick deleteClick) {
        mDeleteClick = deleteClick;
    }

    /**
     * Device mode turns on for any non-empty deviceId. roomId must be empty or a decimal number,
     * since Long.parseLong throws NumberFormatException otherwise. Example: ("d1", "42") shows the
     * marks, and the row whose room id is 42 gets circle_green.
     */
    public void setRoomData(String deviceId, String roomId) {
        mDeviceModel = !TextUtils.isEmpty(deviceId);
        mCurRoomId = TextUtils.isEmpty(roomId) ? 0 : Long.parseLong(roomId);
        notifyDataSetChanged();
    }

    public boolean isEditModel() {
        return mEditModel;
    }

    public void setEditModel(boolean editModel) {
        mEditModel = editModel;
        notifyDataSetChanged();
    }

    public long getCurRoomId() {
        return mCurRoomId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // pad is 16dp in pixels; the row is 3.5 pads tall and the mark 1.5 pads square. Example:
        // at density 2.0, pad is 32, the row is 112px and the mark 48px; at 1.5 the integer maths
        // gives 24, 84 and 36.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, 0, pad, 0);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 7 / 2));
        TextView name = new TextView(mContext);
        name.setTextColor(mContext.getResources().getColor(R.color.color_272829));
        // Zero width with weight 1 lets the name take all the space the mark and delete text
        // leave, which keeps those two at the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        name.setGravity(Gravity.CENTER_VERTICAL);
        ImageView mark = new ImageView(mContext);
        row.addView(mark, pad * 3 / 2, pad * 3 / 2);
        TextView delete = new TextView(mContext);
        delete.setText(R.string.device_delete);
        delete.setTextColor(mContext.getResources().getColor(R.color.color_FF281C));
        row.addView(delete);
        return new ViewHolder(row, name, mark, delete);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Room room = getItem(position);
        holder.name.setText(room.name);
        // Both visibilities are set on every bind because a recycled holder may come from a row
        // drawn under another mode.
        holder.mark.setVisibility(mDeviceModel ? View.VISIBLE : View.GONE);
        // The image is chosen even while the mark is hidden, so it is already right when device
        // mode turns on.
        holder.mark.setImageResource(room.id == mCurRoomId ? R.drawable.circle_green : R.drawable.circle_gray);
        holder.delete.setVisibility(mEditModel ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView mark;
        final TextView delete;

        ViewHolder(View itemView, TextView name, ImageView mark, TextView delete) {
            super(itemView);
            this.name = name;
            this.mark = mark;
            this.delete = delete;
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the name is clickable for the item listener, not the whole row, and an
                    // unset listener makes the tap a no-op.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
            mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes only the local selection and redraws; nothing is saved or sent, and
                    // the caller must read getCurRoomId.
                    mCurRoomId = getItem(getLayoutPosition()).id;
                    notifyDataSetChanged();
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete only reports the room; removing it from the list or the home is left
                    // to the listener.
                    if (mDeleteClick != null) {
                        mDeleteClick.onDelete(getItem(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
