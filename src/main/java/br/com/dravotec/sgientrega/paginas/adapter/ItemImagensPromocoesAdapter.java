/*
 * BaseAdapter that shows one image per file path in a list. It decodes the file each time its row
 * is bound and rotates the view by 90 degrees. Inflated rows keep their ImageView in a ViewHolder
 * tag for reuse.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.dravotec.sgientrega.R;

import java.util.ArrayList;

public class ItemImagensPromocoesAdapter extends BaseAdapter {

    private ArrayList<String> imagens = new ArrayList<String>();
    ViewHolder holder;
    private Context contexto;

    public ItemImagensPromocoesAdapter(ArrayList<String> imagens, Context contexto) {
        // The constructor replaces the empty default with the caller's list by reference. Later
        // changes to that list show up after the adapter is notified.
        this.imagens = imagens;
        this.contexto = contexto;
    }

    @Override
    public int getCount() {
        return imagens.size();
    }

    @Override
    public Object getItem(int position) {
        return imagens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(v == null) {
            v = mInflater.inflate(R.layout.item_imagens, null);
            holder = new ViewHolder();
            holder.ivImagem = (ImageView) v.findViewById(R.id.iv_imagem);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // decodeFile returns null when the path cannot be decoded, which leaves the row blank.
        // Decoding is at full size on every bind, including for recycled rows.
        holder.ivImagem.setImageBitmap(BitmapFactory.decodeFile(imagens.get(position)));
        // The rotation is applied to the view, not the bitmap, and is reset to 90 on each bind.
        holder.ivImagem.setRotation(90f);
        return v;
    }

    public class ViewHolder {
        ImageView ivImagem;
    }
}
