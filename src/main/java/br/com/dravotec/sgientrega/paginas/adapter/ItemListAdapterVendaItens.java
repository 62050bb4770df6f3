/*
 * Binds each VendaItens of a list to a row of item_list_vendas_itens, showing ITEM, COD_PROD, the
 * description, quantity, price and total. The description is coloured by the item's TIPO. A
 * ViewHolder is created with each new row and kept in its tag, and recycled rows read it back.
 * Every bind logs the row, hides the promotion image and ends by calling notifyDataSetChanged.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.text.DecimalFormat;
import java.util.List;

public class ItemListAdapterVendaItens extends BaseAdapter {

    /**
     * Replaced on every getView call with the holder of the row being bound.
     */
    private ViewHolder holder;
    private Context mContext;
    private List<VendaItens> itens;

    public ItemListAdapterVendaItens(Context c, List<VendaItens> itens) {
        mContext = c;
        this.itens = itens;
    }

    public int getCount() {
        return itens.size();
    }

    public VendaItens getItem(int position) {
        return itens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated and its eight views are looked up only when no recycled view is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_vendas_itens, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_id);
            holder.codigo = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_codigo);
            holder.descricao = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_descricao);
            holder.qtd = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_qtd);
            holder.valor = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_valor);
            holder.total = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_total);
            holder.desconto = (TextView) convertView
                    .findViewById(R.id.tv_vendas_itens_list_item_desconto);
            holder.imgPromocao = (ImageView)convertView.findViewById(R.id.im_vendas_itens_promocao);
            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VendaItens venda = itens.get(position);

        // Logs under tag ADAPTERITEM the list size, product code, position and ITEM number for
        // every row bound.
        Log.i("ADAPTERITEM", itens.size()+" - - "+venda.getCOD_PROD()+" Posição: "+String.valueOf(position)+"ITEM: "+venda.getITEM());
        if (itens != null) {

            holder.id.setText("" + venda.getITEM());
            holder.total.setText(Utilidades.formatoMoeda(venda.getTotal()));
            holder.codigo.setText(venda.getCOD_PROD());
            holder.descricao.setText(venda.getDesc_produto());
            // "#.#" keeps at most one decimal and drops a trailing zero: 2.0 shows "2", 2.5 shows
            // "2.5", and 2.56 is rounded to "2.6". The decimal separator follows the default
            // locale.
            DecimalFormat df = new DecimalFormat("#.#");

            holder.qtd.setText(df.format(venda.getQTD()));
            holder.valor.setText(Utilidades.formatoMoeda(venda.getPRECO()));
            // The promotion image is hidden on every bind, and nothing in this method shows it
            // again.
            holder.imgPromocao.setVisibility(View.GONE);

            // TIPO "V" gives black, "B" dark green and "T" creme_escuro. Any other value keeps the
            // colour the reused row already had, which on a recycled row is the previous item's.
            if(venda.getTIPO().equals("V")){
                holder.descricao.setTextColor(mContext.getResources().getColor(R.color.black));
            }else if(venda.getTIPO().equals("B")) {
                holder.descricao.setTextColor(mContext.getResources().getColor(R.color.green_dark));
            }else if(venda.getTIPO().equals("T")) {
                holder.descricao.setTextColor(mContext.getResources().getColor(R.color.creme_escuro));
            }
            notifyDataSetChanged();

        }


        return convertView;
    }

    /**
     * Holds one row's views and is created once per inflated row.
     */
    public class ViewHolder {
        TextView id;
        TextView codigo;
        TextView descricao;
        TextView valor;
        TextView qtd;
        TextView total;
        TextView desconto;
        ImageView imgPromocao;
    }

}
