/*
 * Binds a list of DicEntity rows to list items that show the word, its meaning, a type label and a
 * favourite star, reusing row views through a ViewHolder kept in each view's tag. Taps on a row's
 * speak and star buttons are only forwarded to an OnClickDic listener set by the caller. The
 * adapter itself never changes an entity or the database, so the listener must update the data and
 * refresh the list.
 */
package com.fenroto.abbreviationsdic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class DicAdapter extends BaseAdapter {


    private Context mContext;
    private List<DicEntity> datas;
    private String[] dic_types;
    private OnClickDic onClickDic;

    public DicAdapter(List<DicEntity> datas, Context context) {
        this.datas = datas;
        l_Inflater = LayoutInflater.from(context);
        // getView looks up type labels by entity.getDicType(), so every dicType must be a valid
        // index into this array.
        dic_types = context.getResources().getStringArray(
                R.array.Books);

    }

    @Override
    public int getCount() {
        return datas.size();

    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with an entity when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        final ViewHolder holder;
        final DicEntity entity = datas.get(position);

        // A null view means no recycled row is available; only then is the layout inflated and its
        // child views looked up.
        if (view == null) {
            view = l_Inflater.inflate(R.layout.dict_adaptor, null);

            holder = new ViewHolder();

            holder.txt_kwordtv = view.findViewById(R.id.kwordtv);
            holder.txt_disctv2 = view.findViewById(R.id.disctv2);
            holder.txt_BookNameTV2 = view
                    .findViewById(R.id.BookNameTV2);
            holder.btn_fav = view.findViewById(R.id.fav_list_btn);
            holder.btn_speak = view.findViewById(R.id.speakBtn);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.txt_kwordtv.setText(entity.getWord());
        holder.txt_disctv2.setText(entity.getMean());
        holder.txt_BookNameTV2.setText(dic_types[entity.getDicType()]);
        if (entity.getFav() == 1) {
            holder.btn_fav.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.btn_fav.setImageResource(R.drawable.ic_star_unselected);
        }

        // Listeners are set again on every bind, so a recycled row's buttons act on the entity now
        // shown, not the one the row was first built for.
        holder.btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickDic != null) {
                    onClickDic.OnClickPlay(entity);
                }
            }
        });

        holder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickDic != null) {
                    onClickDic.OnClickFav(entity);
                }
            }
        });
        return view;
    }

    private LayoutInflater l_Inflater;


    static class ViewHolder {
        TextView txt_kwordtv;
        TextView txt_disctv2;

        TextView txt_BookNameTV2;

        ImageButton btn_fav, btn_speak;
    }


    /**
     * May be set at any time; taps made while it is null are ignored.
     */
    public void setOnClickDic(OnClickDic onClickDic) {
        this.onClickDic = onClickDic;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    public interface OnClickDic {
        void OnClickPlay(DicEntity entity);

        void OnClickFav(DicEntity entity);
    }
}
