/*
 * BaseAdapter that lists Abastecimento records, one row each: id, station, city, km, litres, total
 * value, date and notes. getView inflates a row only when there is no view to recycle and keeps
 * its eight TextViews in a ViewHolder tag. Number and date formatting go through Utilidades.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.List;

public class ItemListAdapterAbastecimento extends BaseAdapter {
	
	private Context mContext;
    private List<Abastecimento> lista;
    ViewHolder holder;

    public ItemListAdapterAbastecimento(Context c, List<Abastecimento> l) {
    	mContext = c;
    	// The list is kept by reference, so changes made by the caller appear after
    	// notifyDataSetChanged.
    	lista = l;
    }

    public int getCount() {
        return lista.size();
    }
	
    public Abastecimento getItem(int position) {
		return lista.get(position);
	}
  
    public long getItemId(int position) {
        // The id is the position itself, not the record's getID.
        return position;
    }
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {
    	LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(v == null) {
			v = mInflater.inflate(R.layout.item_listview_abastecimento, null);
			holder = new ViewHolder();
			holder.id = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_id);
			holder.posto = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_posto);
			holder.cidade = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_cidade);
			holder.km = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_km);
			holder.litros = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_litros);
			holder.valor = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_valor);
			holder.data = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_data);
			holder.obs = (TextView) v.findViewById(R.id.tv_list_item_abastecimento_obs);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		Abastecimento abastecimento = lista.get(position);
		if(lista != null){
			holder.id.setText(Integer.toString(abastecimento.getID()));
			holder.posto.setText(abastecimento.getPOSTO());
			holder.cidade.setText(abastecimento.getCIDADE());
			holder.km.setText("KM: " + abastecimento.getKM());
			// Litres reuse the currency formatter without its symbol, so they show the same number
			// of decimal places as money values.
			holder.litros.setText("Litros: "+ Utilidades.formatoMoedaSemChifrao(abastecimento.getLITROS()));
			holder.valor.setText("Valor total: "+Utilidades.formatoMoeda(abastecimento.getVALOR_TOTAL()));
			holder.data.setText("Data: "+ Utilidades.converterDateEmString(abastecimento.getDATA()));
			// A null or empty note still writes "Obs: ", so a recycled row never keeps the
			// previous record's note.
			if (abastecimento.getOBS() != null && !abastecimento.getOBS().isEmpty()) {
				holder.obs.setText("Obs: "+abastecimento.getOBS());
			} else {
				holder.obs.setText("Obs: ");
			}
		}
		return v;
    }
    
    public class ViewHolder{
    	TextView id;
    	TextView posto;
    	TextView cidade;
    	TextView km;
		TextView litros;
		TextView valor;
		TextView data;
		TextView obs;
    }

}
