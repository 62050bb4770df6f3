/*
 * Feeds a list view with one row per Carga. The first time a position has no recycled row, it
 * inflates the row layout, looks up its four text views once and stores them in a ViewHolder kept
 * in the view's tag. Recycled rows read that holder back from the tag instead of searching the
 * layout again. Each row then shows the responsible name, the code, the delivery progress and the
 * formatted date. The adapter keeps the list reference passed to its constructor rather than a
 * copy.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Carga;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.List;

public class ItemListAdapterCargas extends BaseAdapter {

    /**
     * Overwritten by every getView call, so it only refers to the holder of the row currently
     * being bound.
     */
    ViewHolder holder;

    public class ViewHolder {
        TextView descricao;
        TextView codigo;
        TextView data;
        TextView entregas;
    }

    private Context mContext;
    private List<Carga> cargas;

    public ItemListAdapterCargas (Context context, List<Carga> itens) {
        this.mContext = context;
        this.cargas = itens;
    }

    @Override
    public int getCount() {
        return cargas.size();
    }

    @Override
    public Carga getItem(int position) {
        return cargas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means there is no row to reuse. The holder is attached as the tag so that
        // later reuse of this view can skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_carga, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) view.findViewById(R.id.tv_list_item_carga_nome);
            holder.codigo = (TextView) view.findViewById(R.id.tv_list_item_carga_cod_bord);
            holder.data = (TextView) view.findViewById(R.id.tv_list_item_carga_data);
            holder.entregas = (TextView) view.findViewById(R.id.tv_list_item_carga_entregas);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        Carga o = cargas.get(position);
        if (cargas != null) {
            holder.descricao.setText(o.getNOME_RESP());
            holder.codigo.setText(o.getCOD_BORD());
            // Shows deliveries done over total; for example, 3 done out of 10 gives "Entregas: 3 /
            // 10".
            holder.entregas.setText("Entregas: " + o.getEntregas_feitas() + " / " + o.getEntregas());
            holder.data.setText("Data: " + Utilidades.converterDateEmString(o.getDATA()));
        }

        return view;
    }
}
