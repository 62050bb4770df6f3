/*
 * Shows an ordered list of Cidade beans, each row giving the city's ordinal, code, name with
 * state, status, and counts of delivered and pending orders in item_listview_ordem_cidade. Rows
 * are recycled with a ViewHolder stored as the view's tag, so the six lookups happen once per
 * inflated row. The ordinal is computed from the row's position, so the order of the list passed
 * in is the numbering shown.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Cidade;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class ItemListAdapterOrdemCidades extends BaseAdapter {
    private Context contexto;
    ViewHolder holder;
    private ArrayList<Cidade> cidades;

    /**
     * Keeps the caller's ArrayList itself, so reordering it in place and then notifying the
     * adapter renumbers the rows.
     */
    public ItemListAdapterOrdemCidades(Context c, ArrayList<Cidade> cidades) {
        this.cidades = cidades;
        contexto = c;
    }

    @Override
    public int getCount() {
        return cidades.size();
    }

    @Override
    public Cidade getItem(int position) {
        return cidades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which is also the source of the ordinal shown.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater;
        inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_ordem_cidade, null);
            holder = new ViewHolder();

            holder.posicao = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_posicao);
            holder.cod = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_cod);
            holder.nome = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_nome);
            holder.status = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_status);
            holder.pedidosEntregues = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_pedidos_entregues);
            holder.pedidosPendentes = (TextView) convertView.findViewById(R.id.tv_list_item_ordem_cidade_pedidos_pendentes);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled row would keep the previous city's text.
        Cidade u = cidades.get(position);

        if (u != null) {
            // The ordinal comes from the list position, not from the city, and is 1-based:
            // position 0 gives "1". That text is passed to Utilidades.lPad with width 2 and pad "0" before
            // "°" is appended. Reordering the list therefore renumbers the cities.
            holder.posicao.setText(Utilidades.lPad(""+(position + 1), 2, "0")+"°");
            holder.cod.setText(u.getCOD_CID());
            // Name and state are joined with a hyphen: a city named X in state Y shows "X-Y".
            holder.nome.setText(u.getNOM_CID()+"-"+u.getUF());
            holder.status.setText(u.getSTATUS());
            // Both counts are passed to Utilidades.lPad with width 3 and pad "0", so they line up between
            // rows.
            holder.pedidosEntregues.setText("Entregue: "+Utilidades.lPad(""+u.getPedidosEntregues(), 3, "0"));
            holder.pedidosPendentes.setText("Pendente: "+Utilidades.lPad(""+u.getPedidosPendentes(), 3, "0"));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView posicao, cod, nome, status,pedidosEntregues,pedidosPendentes;
    }
}
