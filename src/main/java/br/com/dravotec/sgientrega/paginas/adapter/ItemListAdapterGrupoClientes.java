/*
 * Binds a list of GrupoCliente beans to the shared item_list_spinner row, showing each customer
 * group's description and group code. A ViewHolder stored as the view's tag carries the two
 * TextViews, so findViewById runs only when a row is first inflated.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.GrupoCliente;

import java.util.List;

public class ItemListAdapterGrupoClientes extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<GrupoCliente> grupoClientes;

    /**
     * Keeps a reference to the caller's list; its size is the item count.
     */
    public ItemListAdapterGrupoClientes(Context c,List<GrupoCliente> grupoClientes) {
        mContext = c;
        this.grupoClientes = grupoClientes;
    }

    @Override
    public int getCount() {
        return grupoClientes.size();
    }

    @Override
    public GrupoCliente getItem(int position) {
        return grupoClientes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids shift when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to reuse, so the layout is inflated and the
        // holder built; otherwise the cached holder is taken from the tag.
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

        GrupoCliente u = grupoClientes.get(position);

        if (grupoClientes != null) {
            holder.descricao.setText(u.getDESCRICAO());
            holder.codigo.setText(u.getCOD_GRUP());
        }

        return convertView;
    }
    public class ViewHolder {
        TextView descricao, codigo;
    }
}
