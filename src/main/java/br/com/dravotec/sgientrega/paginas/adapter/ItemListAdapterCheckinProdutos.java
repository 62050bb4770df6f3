/*
 * Lists VendaItens for a check-in, alternating row backgrounds and showing product code, sale id,
 * description, ordered quantity and returned quantity. A return button and the product image fire
 * callbacks that are set through setters and checked only at click time. Each row's image handling
 * follows a global configuration flag and whether the image file exists. Row views are recycled
 * through a ViewHolder kept in the view tag. Every lookup is by position into the caller's list.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.VendaItens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.List;

public class ItemListAdapterCheckinProdutos extends BaseAdapter {

    private ViewHolder holder;
    private OnDevolverClick onDevolverClick;
    private OnImagemClick onImagemClick;

    /**
     * Receives the sale header id and the item id parsed from the return button's tag.
     */
    public interface OnDevolverClick {
        void onDevolverClick(int idVenda, int codProd);
    }
    /**
     * Receives the row position and the image path stored in the image view tag, which is "" when
     * the placeholder is shown.
     */
    public interface OnImagemClick {
        void onImagemClick(int posicao, String pathImagem);
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView id;
        TextView codigo;
        TextView cod;
        TextView idVenda;
        TextView descricao;
        TextView qtd;
        TextView qtdDevolvido;
        ImageView imagem;
        TextView imagemPath;
        ImageButton btnDevolver;

        public ViewHolder(View view) {
            this.layout = (RelativeLayout) view.findViewById(R.id.rl_item_listview_checkin_produtos_base);
            this.imagem = (ImageView) view.findViewById(R.id.iv_item_listview_checkin_produtos_imagem);
            this.imagemPath = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_imagem_path);
            this.id = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_id);
            this.codigo = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_codigo);
            this.cod = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_cod);
            this.idVenda = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_id_venda);
            this.descricao = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_descricao);
            this.qtd = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_qtd);
            this.qtdDevolvido = (TextView) view.findViewById(R.id.tv_item_listview_checkin_produtos_devolvido);
            this.btnDevolver = (ImageButton) view.findViewById(R.id.btn_item_listview_checkin_produtos_devolucao);
        }
    }
    public void setOnDevolverClick(OnDevolverClick onDevolverClick) {
        this.onDevolverClick = onDevolverClick;
    }
    public void setOnImagemClick(OnImagemClick onImagemClick) {
        this.onImagemClick = onImagemClick;
    }

    private Context mContext;
    private List<VendaItens> itens;

    public ItemListAdapterCheckinProdutos(Context context, List<VendaItens> itens) {
        this.mContext = context;
        this.itens = itens;
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public VendaItens getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_checkin_produtos, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        VendaItens o = this.itens.get(position);
        if (this.itens != null) {
            // Alternates by position: even rows are white and odd rows light gray. For example,
            // position 0 is white and position 3 is gray.
            holder.layout.setBackgroundColor(mContext.getResources().getColor(
                    ((position % 2) == 0) ? R.color.white : R.color.gray_light2));
            // "" plus the value sends text to setText rather than an int, which would be read as a
            // resource id.
            holder.id.setText(""+o.getID());
            holder.codigo.setText(o.getCOD_PROD());
            holder.cod.setText(o.getCOD_PROD());
            holder.idVenda.setText(""+o.getID_VENDA_CAB());
            holder.descricao.setText(o.getDesc_produto());
            holder.qtd.setText(Utilidades.formataTextoQtdProduto(o.getQTD(), o.getQtd_conv_produto(), o.getUnidade_produto()));
            // intValue drops any fraction before the value is widened back to double. For example,
            // 2.7 returned is formatted as 2.
            holder.qtdDevolvido.setText(Utilidades.formataTextoQtdProduto((double) o.getQtdDevolvida().intValue(), o.getQtd_conv_produto(), o.getUnidade_produto()));
            // The tag holds sale id, item id and product code joined by ";". For example,
            // "7;42;ABC" makes the callback receive 7 and 42.
            holder.btnDevolver.setTag(o.getID_VENDA_CAB() + ";" +o.getID() + ";" +o.getCOD_PROD());
            // The listener is replaced on each bind, and the values are read from the tag at click
            // time, so a recycled row acts on its current item.
            holder.btnDevolver.setOnClickListener(v -> {
                if (onDevolverClick != null) {
                    String[] idProd = v.getTag().toString().split(";");
                    int idVendaInt = Utilidades.parseIntDef(idProd[0],0);
                    int id = Utilidades.parseIntDef(idProd[1],0);
                    String cod = idProd[2];
                    onDevolverClick.onDevolverClick(idVendaInt, id);
                }
            });

            // Passes the path set on the image view below; it is "" when the placeholder is shown.
            holder.imagem.setOnClickListener(v -> {
                if (onImagemClick != null) {
                    onImagemClick.onImagemClick(position, v.getTag().toString());
                }
            });
            // Path under the images directory made of "produtos/" plus the item's image name.
            String imagem = App.getDiretorioImagens("produtos/" + o.getImagem()).getPath();
            File aux = new File(imagem);
            // The match is case-sensitive, so any value but a lowercase "s" takes this branch. This
            // branch clears the image and sets only the tag and path text; it neither checks nor
            // decodes the file.
            if (!Global.getGlobal().getConfiguracao().getEXIBIR_PRODUTO_LISTAGEM().equals("s")) {
                holder.imagem.setImageDrawable(null);
                holder.imagem.setTag(imagem);
                holder.imagemPath.setText(imagem);
            }
            else {
                // An empty image name or a missing file shows the placeholder with empty tag and
                // path. Otherwise the file is decoded into a bitmap on every bind.
                if (o.getImagem().isEmpty() || !aux.exists()) {
                    holder.imagem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.imagem_indisponivel));
                    holder.imagem.setTag("");
                    holder.imagemPath.setText("");
                } else {
                    holder.imagem.setImageBitmap(BitmapFactory.decodeFile(imagem));
                    holder.imagem.setTag(imagem);
                    holder.imagemPath.setText(imagem);
                }
            }
        }

        return view;
    }
}
