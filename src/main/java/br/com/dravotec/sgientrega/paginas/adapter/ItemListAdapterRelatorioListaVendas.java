/*
 * Binds each Venda of the list, by position, to a row of item_listview_lista_relatorios_vendas and
 * fills seven text views from its getters. A new row is inflated once and its child views are kept
 * in a ViewHolder set as the row's tag. A recycled row gets its holder back from the tag. The
 * position also serves as the item id.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ItemListAdapterRelatorioListaVendas extends BaseAdapter {

	private ArrayList<Venda> vendas;
	private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    ViewHolder holder;

	public ItemListAdapterRelatorioListaVendas(Context context, ArrayList<Venda> vendas) {
		this.vendas = vendas;
		this.context = context;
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means no row can be reused, so a fresh one is inflated and its lookups are
        // stored. Otherwise the lookups come from the recycled row's tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_lista_relatorios_vendas, null);
            holder = new ViewHolder();
            holder.nomeCli = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_nome);
            holder.data = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_data);
            holder.total = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_total);
            holder.tipo_fat = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_tipo_fat);
            holder.situacao = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_situacao);
            holder.obs = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_obs);
            holder.codigo = (TextView) view
                    .findViewById(R.id.tv_relatorio_venda_list_item_cod);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Venda venda = vendas.get(position);

		// A null entry skips all setters, leaving whatever text the reused row already had.
		if (venda != null) {

			holder.nomeCli.setText(venda.getNOME_CLI());
			// DATA_PEDIDO becomes text through Utilidades.converterDateEmString.
			holder.data.setText(Utilidades.converterDateEmString(venda.getDATA_PEDIDO()));
			// NumberFormat.getCurrencyInstance() follows the device's default locale, so the
			// currency symbol and separators change with the phone's settings.
			holder.total.setText(NumberFormat.getCurrencyInstance().format(venda.getTotalVenda()));
            holder.tipo_fat.setText(venda.getTIPO_FAT());
            holder.situacao.setText(venda.getSTATUS());
            holder.obs.setText(venda.getOBS());

            // A null CODIGO is cleared explicitly so a reused row does not show another sale's
            // code. A non-null code is shown with a trailing space.
            if(venda.getCODIGO() == null) {
                holder.codigo.setText("");
            } else {
                holder.codigo.setText(venda.getCODIGO() + " ");
            }
		}

		return view;
	}
    
    /**
     * Caches one row's seven text views; one instance per inflated row.
     */
    public class ViewHolder {
        TextView nomeCli;
        TextView data;
        TextView total;
        TextView tipo_fat;
        TextView situacao;
        TextView obs;
        TextView codigo;
    }

}
