/*
 * Drives an expandable list in which each group is a Cliente and its children are the Venda
 * objects in that client's pedidos list. Group rows show code, name, joined address, city with
 * state, a delivery status and the current distance. Child rows show order code, dates, invoice
 * number, total and billing type. Each row kind inflates its own layout once and keeps a matching
 * holder in the view tag for reuse. Every count, lookup and id comes by position from the caller's
 * list.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class ItemListAdapterCheckin extends BaseExpandableListAdapter {

    /**
     * Both fields are reassigned on each bind, so they only hold the holder of the row currently
     * being filled.
     */
    ViewHolder holder;
    ViewHolderItem holderItem;
    public class ViewHolder {
        TextView nome;
        TextView cod;
        TextView endereco;
        TextView cidade;
        TextView situacao;
        TextView distancia;
        ImageView btnPosicao;
        FrameLayout base;

        public ViewHolder(View view) {
            this.base = (FrameLayout) view.findViewById(R.id.rl_list_item_checkin_base);
            this.nome = (TextView) view.findViewById(R.id.tv_list_item_checkin_nome);
            this.cod = (TextView) view.findViewById(R.id.tv_list_item_checkin_cod);
            this.endereco = (TextView) view.findViewById(R.id.tv_list_item_checkin_endereco);
            this.cidade = (TextView) view.findViewById(R.id.tv_list_item_checkin_cidade);
            this.situacao = (TextView) view.findViewById(R.id.tv_list_item_checkin_situacao);
            this.distancia = (TextView) view.findViewById(R.id.tv_list_item_checkin_distancia);
            this.btnPosicao = (ImageView) view.findViewById(R.id.iv_list_item_checkin_distancia);
       }
    }
    public class ViewHolderItem {
        TextView cod;
        TextView data;
        TextView dtFat;
        TextView numeroNf;
        TextView valor;
        TextView tipoFat;
        LinearLayout base;
        LinearLayout divisor;

        public ViewHolderItem(View view) {
            this.base = (LinearLayout) view.findViewById(R.id.rl_list_item_checkin_filho_base);
            this.divisor = (LinearLayout) view.findViewById(R.id.ll_list_item_checkin_filho_divisor);
            this.cod = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_cod);
            this.numeroNf = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_numero_nf);
            this.data = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_data);
            this.dtFat = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_data_nota);
            this.valor = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_valor);
            this.tipoFat = (TextView) view.findViewById(R.id.tv_list_item_checkin_filho_tipo_fat);
        }
    }

    private Context contexto;
    private ArrayList<Cliente> clientes;
    public int selecionado = -1;

    /**
     * The list is kept by reference. Group and child lookups always read its current contents.
     */
    public ItemListAdapterCheckin(Context context, ArrayList<Cliente> itens) {
        this.clientes = itens;
        this.contexto = context;
    }

    @Override
    public int getGroupCount() {
        return this.clientes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the same pedidos list that getChild and getChildView index into, so child
        // positions line up with its entries.
        return this.clientes.get(groupPosition).getPedidos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.clientes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.clientes.get(groupPosition).getPedidos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within the group, so the same ids repeat across groups. That
        // is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_checkin, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        Cliente o = this.clientes.get(groupPosition);
        if (this.clientes != null) {

            holder.cod.setText(o.getCOD_CLI());
            holder.nome.setText(o.getDesc());
            // Joins four fields with commas; for example, "Rua A", "10", "Centro" and "Fundos"
            // become "Rua A, 10, Centro, Fundos".
            holder.endereco.setText(o.getENDERECO() + ", " + o.getNUMERO() + ", " + o.getBAIRRO() + ", " + o.getCOMPLEMENT());
            holder.cidade.setText(o.getCIDADE().getNOM_CID() + "-"+o.getUF_INSC());
            // Precedence is: any order still to deliver gives A ENTREGAR. Otherwise any cancelled
            // order gives DEVOLVIDO, and otherwise the status is ENTREGUE. For example, 0 to
            // deliver and 1 cancelled shows DEVOLVIDO in red. Every branch sets both text and
            // color, so a recycled row never keeps the previous client's color.
            if (o.getCountPedidosAEntregar() > 0) {
                holder.situacao.setText("A ENTREGAR");
                holder.situacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_logo));
            }
            else {
                if (o.getCountPedidosCancelados() > 0) {
                    holder.situacao.setText("DEVOLVIDO");
                    holder.situacao.setTextColor(contexto.getResources().getColor(R.color.vermelho_logo));
                }
                else {
                    holder.situacao.setText("ENTREGUE");
                    holder.situacao.setTextColor(contexto.getResources().getColor(R.color.green_dark));
                }
            }

            // Both branches set the icon tint and the text, so a reused row never shows another
            // client's distance.
            if (o.isDistanciaValida()) {
                holder.btnPosicao.setColorFilter(contexto.getResources().getColor(R.color.blue_dark));
                holder.distancia.setText(o.getDistanciaAtualFormatada());
            }
            else {
                holder.btnPosicao.setColorFilter(contexto.getResources().getColor(R.color.vermelho_claro));
                holder.distancia.setText("Indeterminado");
            }
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // Inflating against the parent without attaching lets the child layout take the list's
            // layout params.
            view = inflater.inflate(R.layout.item_listview_checkin_filho, parent, false);
            holderItem = new ViewHolderItem(view);
            view.setTag(holderItem);
        }
        else {
            holderItem = (ViewHolderItem) view.getTag();
        }

        // If the lookup throws, o stays null and the row is returned without being rebound.
        Venda o = null;
        try {
            o = this.clientes.get(groupPosition).getPedidos().get(childPosition);
        }
        catch (Exception e) {}
        if (o != null) {
            holderItem.cod.setText("Cód: " + o.getCODIGO());
            holderItem.data.setText("Dt Ped.: " + Utilidades.converterDateEmStringSemHora(o.getDATA_PEDIDO()));
            // A missing fatura date or NF number still sets the label alone. This overwrites text
            // left over from a recycled row.
            if (o.getDT_FATURA_NOTA() != null) {
                holderItem.dtFat.setText("Dt Fat.:  " + Utilidades.converterDateEmStringSemHora(o.getDT_FATURA_NOTA()));
            }
            else {
                holderItem.dtFat.setText("Dt Fat.:  ");
            }
            if (o.getNUMERO_NF() != null) {
                holderItem.numeroNf.setText("NF:   " + o.getNUMERO_NF());
            }
            else {
                holderItem.numeroNf.setText("NF: ");
            }
            holderItem.valor.setText(Utilidades.formatoMoeda(o.getTotalVenda()));
            holderItem.tipoFat.setText(o.getTIPO_FAT());

            // Divider is only shown on the last child of the group
            holderItem.divisor.setVisibility((isLastChild) ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Order rows cannot be selected, so tapping a child is not treated as a child selection.
        return false;
    }
}
