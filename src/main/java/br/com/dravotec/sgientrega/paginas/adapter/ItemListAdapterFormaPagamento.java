/*
 * Adapts a list of FormaPagamento beans to the shared item_list_spinner row, showing each payment
 * method's description and code. Rows are recycled through a ViewHolder stored as the view's tag.
 * getIndexFormaPagamento maps a payment code back to its list position, which a caller can use to
 * preselect the matching entry.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.FormaPagamento;

import java.util.List;

public class ItemListAdapterFormaPagamento extends BaseAdapter {
    private Context mContext;
    ViewHolder holder;
    private List<FormaPagamento> formaPagamentos;

    /**
     * Holds the caller's list by reference; getCount, getItem and getIndexFormaPagamento all read
     * it directly.
     */
    public ItemListAdapterFormaPagamento(Context c,List<FormaPagamento> formaPagamentos) {
        mContext = c;
        this.formaPagamentos = formaPagamentos;
    }

    @Override
    public int getCount() {
        return formaPagamentos.size();
    }

    @Override
    public FormaPagamento getItem(int position) {
        return formaPagamentos.get(position);
    }

    @Override
    public long getItemId(int position) {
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

        FormaPagamento u = formaPagamentos.get(position);

        if (formaPagamentos != null) {
            holder.descricao.setText(u.getDESCRICAO());
            holder.codigo.setText(u.getCOD_FORM());
        }

        return convertView;
    }

    /**
     * Scans from the start, so the first entry with an equal COD_FORM wins. A null codigo, a null
     * list or no match all return 0, the same value as a match on the first entry. Example: codes
     * ["A", "B"] with codigo "B" give 1, and codigo "C" gives 0.
     */
    public int getIndexFormaPagamento(String codigo){
        if (codigo!=null) {
            if (formaPagamentos != null) {
                for (int i = 0; i < formaPagamentos.size(); i++) {
                    // Entries whose code is null are skipped instead of being compared.
                    if (formaPagamentos.get(i).getCOD_FORM() != null && formaPagamentos.get(i).getCOD_FORM().equals(codigo)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }
    public class ViewHolder {
        TextView descricao, codigo;
    }
}
