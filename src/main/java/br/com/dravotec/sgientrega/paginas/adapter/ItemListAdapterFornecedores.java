/*
 * Shows a list of Fornecedor beans in the shared item_list_spinner row, putting the trade name in
 * the description view and the supplier code in the code view. The two TextViews are looked up
 * once per inflated row and kept in a ViewHolder set as the view's tag, so recycled rows only get
 * new text.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Fornecedor;

import java.util.List;

public class ItemListAdapterFornecedores extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<Fornecedor> fornecedores;

    /**
     * Stores the caller's list, not a copy; the count and items are read from it on each call.
     */
    public ItemListAdapterFornecedores(Context c,List<Fornecedor> fornecedores) {
        mContext = c;
        this.fornecedores = fornecedores;
    }

    @Override
    public int getCount() {
        return fornecedores.size();
    }

    @Override
    public Fornecedor getItem(int position) {
        return fornecedores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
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
            holder.nomeFantasia = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = (TextView) convertView.findViewById(R.id.tv_grupo_clientes_codigo);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Fornecedor u = fornecedores.get(position);

        // When the entry is null, neither text is set, so a recycled row keeps what it showed
        // before.
        if (u != null) {
            holder.nomeFantasia.setText(u.getNOME_FAN());
            holder.codigo.setText(u.getCOD_FORN());
        }

        return convertView;
    }


    public class ViewHolder {
        TextView nomeFantasia, codigo;
    }
}
