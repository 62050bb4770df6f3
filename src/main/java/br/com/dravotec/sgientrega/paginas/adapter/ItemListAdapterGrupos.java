/*
 * Adapts a list of GrupoProduto beans to the shared item_list_spinner row, showing each product
 * group's description and code. Row views are reused: the holder in a view's tag keeps its two
 * TextViews so that only the text changes per position.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.GrupoProduto;

import java.util.List;

public class ItemListAdapterGrupos extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<GrupoProduto> grupos;

    /**
     * Stores the caller's list, not a copy.
     */
    public ItemListAdapterGrupos(Context c,List<GrupoProduto> grupos) {
        mContext = c;
        this.grupos = grupos;
    }

    @Override
    public int getCount() {
        return grupos.size();
    }

    @Override
    public GrupoProduto getItem(int position) {
        return grupos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_spinner,
                    null);

            holder = new ViewHolder();
            holder.descricao = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_codigo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GrupoProduto u = grupos.get(position);

        // A null entry leaves both texts unset, so a recycled row keeps its earlier content.
        if (u != null) {
            holder.descricao.setText(u.getDESCRICAO());
            holder.codigo.setText(u.getCOD_GRUP());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView descricao, codigo;
    }
}
