package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists permission keys, coloured green when granted and red otherwise.
 */
public class ItemListPermissaoAdapter extends BaseAdapter {

	/* *********************************************************************** */
	/*                                 VARIAVEIS                               */
	/* *********************************************************************** */

	private Context mContext;
	/**
	 * Keeps the caller's list, not a copy.
	 */
	private List<KeyValue> values;
	ViewHolder holder;
	
	/* *********************************************************************** */
	/*                     		  CONSTRUTOR DA CLASSE                         */
	/* *********************************************************************** */
	/**
	 * Construtor da classe
	 * 
	 * @param context
	 *            Contexto da aplicação.
	 * @param values
	 *            ArrayList de permissões com as informações para serem lidas
	 *            no ListView.
	 */
	public ItemListPermissaoAdapter(Context context,
			ArrayList<KeyValue> values) {
		this.mContext = context;
		this.values = values;
	}

	/* *********************************************************************** */
	/*                     		  IMPLEMENTAÇÃO DO ADAPTER                     */
	/* *********************************************************************** */
	/**
	 * Método para retornar o tamanho da lista de permissões.
	 */
	@Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Método para retornar o item da ArrayList conforme a posição passada.
	 */
	@Override
	public KeyValue getItem(int position) {
		return values.get(position);
	}

	/**
	 * Método para retornar o ID do item da ArrayList conforme a posição
	 * passada.
	 */
	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs follow list order.
		return position;
	}

	/**
	 * Método da Classe Adapter para alimentar o ListView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// ********************************************************
		// part1: inicialização dos serviços - Contexto
		// ********************************************************
		LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ********************************************************
		// part2: inicialização da view
		// ********************************************************
		View v = convertView;
		if (convertView == null) {
			// The row reuses the spinner item layout and its IDs.
			v = vi.inflate(R.layout.item_list_spinner, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		// **Recupera o objeto conforme a posição passada.
		KeyValue curValue = values.get(position);

		// **Preenche o ListView conforme o objeto recuperado.
		
		if (values != null) {
			
			holder.perm.setText(curValue.key);
			
			// Only the exact, case-sensitive value "OK" turns the key green. Null or any other
			// value shows it red.
			if (curValue.value != null){
				if(curValue.value.equals("OK")){
					holder.perm.setTextColor(mContext.getResources().getColor(R.color.green_dark));
				}else{
					holder.perm.setTextColor(mContext.getResources().getColor(R.color.vermelho_logo));
				}
			}else{
				holder.perm.setTextColor(mContext.getResources().getColor(R.color.vermelho_logo));
			}	
			
		}

		return v;
	}

	/**
	 * Looks up the row's views once, when the layout is inflated.
	 */
	public class ViewHolder{
		TextView perm,codigo;
		
		public ViewHolder(View v){
			perm = (TextView) v.findViewById(R.id.tv_grupo_clientes_descricao);
			codigo = (TextView) v.findViewById(R.id.tv_grupo_clientes_codigo);
		}
		
	}
	


}
