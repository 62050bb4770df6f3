/*
 * Adapts a list of Cidade objects for a list or spinner, with one row per city. Each row shows the
 * city name and code using a shared spinner item layout. The row's text views are found once and
 * kept in a ViewHolder in the view tag, so recycled rows skip the lookups.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Cidade;

import java.util.List;

public class ItemListAdapterCidades extends BaseAdapter {

    /**
     * Reassigned on every getView call. It only refers to the holder of the row being bound.
     */
    ViewHolder holder;

    public class ViewHolder {
        TextView descricao;
        TextView codigo;
    }

    private Context mContext;
    private List<Cidade> cidades;

    public ItemListAdapterCidades (Context context, List<Cidade> itens) {
        this.mContext = context;
        this.cidades = itens;
    }

    @Override
    public int getCount() {
        return cidades.size();
    }

    @Override
    public Cidade getItem(int position) {
        return cidades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the city code, so it shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // No recycled row is available, so the layout is inflated and its two text views are
        // cached in a new holder stored as the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_spinner, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) view.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = (TextView) view.findViewById(R.id.tv_grupo_clientes_codigo);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        Cidade o = cidades.get(position);
        if (cidades != null) {
            // Name goes to the description view and the code to the code view, using the view ids
            // the layout defines.
            holder.descricao.setText(o.getNOM_CID());
            holder.codigo.setText(o.getCOD_CID());
        }

        return view;
    }
}
