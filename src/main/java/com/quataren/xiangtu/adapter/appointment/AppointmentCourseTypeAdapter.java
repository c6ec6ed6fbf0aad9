/*
 * Lists course categories as tiles, each an image and a name, and reports a tile tap to the
 * OnItemOnlick listener with the tile's position. onCreateViewHolder sets every tile's width so
 * that five and a half tiles span the screen less 30dp. onBindViewHolder loads the item's image
 * and name and attaches a new SignItemOnlick holding the bound position. The list and listener
 * must be non-null, since getItemCount and the click handler use them without checks.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseClassInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

public class AppointmentCourseTypeAdapter extends RecyclerView.Adapter<AppointmentCourseTypeAdapter.ViewHolder> {

    private List<AppointmentCourseClassInfo> list;
    private Context context;
    private OnItemOnlick listener;

    public AppointmentCourseTypeAdapter(Context context, List<AppointmentCourseClassInfo> list, OnItemOnlick listener) {
        super();
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AppointmentCourseTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching makes getLayoutParams return params of
        // the parent's type, whose width is then replaced: a 1080px screen with 30dp = 90px gives
        // (1080 - 90) / 5.5 = 180px, truncated by the int cast.
        View view = LayoutInflater.from(context).inflate(R.layout.item_appointment_course_class, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) ((HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30)) / 5.5);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HHSoftImageUtils.loadImage(context, R.drawable.default_img,list.get(position).getAppointmentCourseClassImg(),holder.typePicImageView);
        holder.typePicTextView.setText(list.get(position).getAppointmentCourseClassName());
        holder.itemView.setOnClickListener(new SignItemOnlick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typePicImageView;
        TextView typePicTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            typePicImageView = itemView.findViewById(R.id.iv_appointment_course_class_pic);
            typePicTextView = itemView.findViewById(R.id.tv_appointment_course_class_name);
            itemView.setTag(itemView);
        }
    }

    /**
     * Carries the position captured at bind time into the listener call.
     */
    class SignItemOnlick implements View.OnClickListener {
        private int position;

        public SignItemOnlick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.itemOnlick(position);
        }
    }

    /**
     * Receives the index of the tapped tile in the adapter's list.
     */
    public interface OnItemOnlick {
        void itemOnlick(int position);
    }

}
