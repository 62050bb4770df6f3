/*
 * Renders each Venda as a row of item_listview_lista_vendas with its id, code, customer name,
 * total and notes, the customer's address when known, and a delivery status and date taken from
 * the sale's check-in. isEnabled returns false for every position, so the rows are displayed but
 * not clickable or selectable through the list. Each inflated row gets a ViewHolder whose
 * constructor looks up its eight TextViews once, and the holder is kept as the view's tag for
 * reuse. Status colors come from the app's color resources.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ItemListAdapterListaVendas extends BaseAdapter {
    private Context contexto;
    ViewHolder holder;
    private ArrayList<Venda> vendas;

    /**
     * Keeps the caller's ArrayList; the count and items are read from it on every call.
     */
    public ItemListAdapterListaVendas(Context c, ArrayList<Venda> vendas) {
        this.vendas = vendas;
        contexto = c;
    }

    @Override
    public int getCount() {
        return vendas.size();
    }

    @Override
    public Venda getItem(int position) {
        return vendas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is reported as disabled, so the list gives no item click or selection to any
     * row.
     */
    @Override
    public boolean isEnabled(int position) {

        return false;
    }

    /**
     * The deprecation warning is suppressed because Resources.getColor(int), which takes no theme,
     * is used to color the status.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_lista_vendas, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Venda u = vendas.get(position);

        if (u != null) {
            holder.tvCod.findViewById(R.id.tv_venda_list_item_cod);
            holder.tvData.findViewById(R.id.tv_venda_list_item_data);
            holder.tvNome.findViewById(R.id.tv_venda_list_item_nome);
            holder.tvTotal.findViewById(R.id.tv_venda_list_item_total);
            holder.tvSituacao.findViewById(R.id.tv_venda_list_item_situacao);
            holder.tvObs.findViewById(R.id.tv_venda_list_item_obs);
            holder.tvCod2.findViewById(R.id.tv_venda_list_item_00);
            holder.tvEndereco.findViewById(R.id.tv_venda_list_item_endereco);

            holder.tvCod.setText(u.getID()+"");
            // The position is stored as a String tag on the code view, so anyone reading it must
            // parse it back to an int.
            holder.tvCod.setTag(position+"");
            Log.i("ADAPTER DATA",u.getDATA_PEDIDO()+"");
            // With a check-in, the date (without the time) and the status come from it; without
            // one, the date label stays empty and the status is shown as A ENTREGAR in a darker
            // red.
            if (u.getCheckin()!=null) {
                holder.tvData.setText("Dt Checkin: "+ Utilidades.converterDateEmStringSemHora(u.getCheckin().getDATA_INI()));
                holder.tvSituacao.setText(u.getCheckin().getSITUACAO());
                // A ENTREGAR, AUSENTE and CANCELADO get the logo red and ENTREGUE gets dark green;
                // any other status keeps whatever color the recycled view last had.
                if (u.getCheckin().getSITUACAO().equals("A ENTREGAR"))
                    holder.tvSituacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_logo));
                else if (u.getCheckin().getSITUACAO().equals("AUSENTE"))
                    holder.tvSituacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_logo));
                else if (u.getCheckin().getSITUACAO().equals("CANCELADO"))
                    holder.tvSituacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_logo));
                else if (u.getCheckin().getSITUACAO().equals("ENTREGUE"))
                    holder.tvSituacao.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            }else{
                holder.tvData.setText("Dt Checkin: ");
                holder.tvSituacao.setText("A ENTREGAR");
                holder.tvSituacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_escuro));
            }
            holder.tvNome.setText( u.getNOME_CLI());
            // The total uses the device's default locale currency format, not the helpers in
            // Utilidades.
            holder.tvTotal.setText(""+ NumberFormat.getCurrencyInstance().format(u.getTotalVenda()));
            holder.tvObs.setText( u.getOBS());
            holder.tvCod2.setText("Cód.: "+u.getCODIGO());

            // The address line appears only when the customer has a street. It joins street,
            // number, district, city name and state as "E: <street>, <number>, <district>,
            // <city>-<state>".
            Cliente c = u.getCliente();
            if (c.getENDERECO()!=null) {
                String enderecoCompleto = "E: " + c.getENDERECO() + ", " +
                        c.getNUMERO() + ", " + c.getBAIRRO() + ", " +
                        c.getCIDADE().getNOM_CID() + "-" + c.getUF_INSC();
                holder.tvEndereco.setText(enderecoCompleto);
                holder.tvEndereco.setVisibility(View.VISIBLE);
            }else{
                holder.tvEndereco.setVisibility(View.GONE);
            }
        }
        return convertView;
    }



    /**
     * Holds the row's views, looked up once in the constructor when the row is inflated, so
     * rebinding a recycled row only sets text and colors.
     */
    public class ViewHolder {
        TextView tvCod,tvData,tvNome,tvTotal,tvSituacao,tvObs,tvCod2,tvEndereco;
        ListView lvProdutos;

        public ViewHolder(View convertView) {
            tvCod = (TextView)convertView.findViewById(R.id.tv_venda_list_item_cod);
            tvData = (TextView)convertView.findViewById(R.id.tv_venda_list_item_data);
            tvNome = (TextView)convertView.findViewById(R.id.tv_venda_list_item_nome);
            tvTotal = (TextView)convertView.findViewById(R.id.tv_venda_list_item_total);
            tvSituacao = (TextView)convertView.findViewById(R.id.tv_venda_list_item_situacao);
            tvObs = (TextView)convertView.findViewById(R.id.tv_venda_list_item_obs);
            tvCod2 = (TextView)convertView.findViewById(R.id.tv_venda_list_item_00);
            tvEndereco = (TextView)convertView.findViewById(R.id.tv_venda_list_item_endereco);
        }
    }



}
