/*
 * Shows a list of TipoPagamento in rows of item_list_spinner, with DESCRICAO and TIPO_FAT on each
 * row and the position as its id. getItemIdByTipoFat maps a TIPO_FAT code back to the position of
 * the first matching entry.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.TipoPagamento;

import java.util.List;

public class ItemListAdapterTipoPagamento extends BaseAdapter {

    ViewHolder holder;
    private Context mContext;
    private List<TipoPagamento> tipoPagamentos;

    public ItemListAdapterTipoPagamento(Context c, List<TipoPagamento> tipoPagamentos) {
        mContext = c;
        this.tipoPagamentos = tipoPagamentos;
    }

    public int getCount() {
        return tipoPagamentos.size();
    }

    public TipoPagamento getItem(int position) {
        return tipoPagamentos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without a view to recycle, a row is inflated and its two text views are stored in a new
        // holder. Otherwise the holder is read from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_spinner, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) convertView
                    .findViewById(R.id.tv_grupo_clientes_descricao);
            holder.codigo = (TextView) convertView
                    .findViewById(R.id.tv_grupo_clientes_codigo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TipoPagamento tipoPagamento = tipoPagamentos.get(position);

        if (tipoPagamentos != null) {
            holder.descricao.setText(tipoPagamento.getDESCRICAO());
            holder.codigo.setText(tipoPagamento.getTIPO_FAT());

        }

        return convertView;
    }

    /**
     * The search ignores case, since both sides are upper-cased, and skips entries whose TIPO_FAT
     * is null; the first match wins. No match, or an empty list, returns 0, the same as a match at
     * the first position. For example, "av" against ["AV","PZ"] gives 0, and "XX" also gives 0. A
     * null codigo throws at toUpperCase.
     */
    public int getItemIdByTipoFat(String codigo){

        int retorno = 0;

        String tipoPagamentoCodigo = codigo.toUpperCase();

        for(int i = 0; i < tipoPagamentos.size(); i++){
            if(tipoPagamentos.get(i).getTIPO_FAT() != null && tipoPagamentos.get(i).getTIPO_FAT().toUpperCase().equals(tipoPagamentoCodigo)){
                retorno = i;
                break;
            }
        }

        return retorno;
    }
    public class ViewHolder {
        TextView descricao;
        TextView codigo;
    }

}
