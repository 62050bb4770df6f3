/*
 * Binds a list of Despesa beans to rows of the item_listview_despesa layout, showing each
 * expense's id, description, total value and date. getView inflates a row only when none is
 * offered for reuse, caches its four TextViews in a ViewHolder kept as the row's tag, and then
 * writes the bean at that position into them. getCount and getItem read the list on every call, so
 * the rows follow whatever the list holds when the view asks.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.List;

public class ItemListAdapterDespesa extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<Despesa> lista;

    /**
     * Keeps the caller's list itself rather than a copy, so changes made to it later show up after
     * the adapter is notified with notifyDataSetChanged.
     */
    public ItemListAdapterDespesa(Context c, List<Despesa> lista) {
        mContext = c;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Despesa getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay attached to an expense when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The findViewById lookups run only for a freshly inflated row; a recycled row gets its
        // views back from the holder in its tag, skipping the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_despesa,
                    null);

            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.tv_list_item_despesa_id);
            holder.descricao = (TextView) convertView.findViewById(R.id.tv_list_item_despesa_descricao);
            holder.valor = (TextView) convertView.findViewById(R.id.tv_list_item_despesa_valor);
            holder.data = (TextView) convertView.findViewById(R.id.tv_list_item_despesa_data);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Despesa u = lista.get(position);

        if (lista != null) {
            // ID is turned into text explicitly, because passing the int straight to setText would
            // pick the resource-id overload.
            holder.id.setText(Integer.toString(u.getID()));
            holder.descricao.setText(u.getDESCRICAO());
            // Money and date text come from Utilidades; this adapter only adds the labels.
            holder.valor.setText("Valor total: " + Utilidades.formatoMoedaSemChifrao(u.getVALOR_TOTAL()));
            holder.data.setText("Data: " + Utilidades.converterDateEmString(u.getDATA()));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView descricao, data, valor;
        TextView id;
    }
}
