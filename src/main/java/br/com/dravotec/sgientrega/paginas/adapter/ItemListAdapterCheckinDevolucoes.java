/*
 * Lists CheckinDev entries, tinting each row by its TIPO and showing product code, description,
 * formatted quantity and type name. Two callbacks, one for the remove button and one for the
 * product image, are set through setters. The click listeners check those callbacks only when a
 * click happens, so the setters can be called after rows are already bound. Whether a product
 * image is decoded depends on a global configuration flag and on the image file existing under the
 * images directory. Row views are recycled through a ViewHolder stored in each view's tag.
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
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.ArrayList;

public class ItemListAdapterCheckinDevolucoes extends BaseAdapter {

    private ViewHolder holder;
    private OnRemoverClick onRemoverClick;
    private OnImagemClick onImagemClick;

    /**
     * Receives the two integers parsed back from the remove button's tag.
     */
    public interface OnRemoverClick {
        void onRemoverClick(int id, int codProd);
    }
    /**
     * Receives the row position and the path stored in the image view's tag, which is "" when the
     * image was replaced by the unavailable placeholder.
     */
    public interface OnImagemClick {
        void onImagemClick(int posicao, String pathImagem);
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView id;
        TextView codigo;
        TextView cod;
        TextView descricao;
        TextView qtd;
        TextView tipo;
        ImageView imagem;
        TextView imagemPath;
        ImageButton btnRemover;

        public ViewHolder(View view) {
            this.layout = (RelativeLayout) view.findViewById(R.id.rl_item_listview_checkin_devolucoes_base);
            this.imagem = (ImageView) view.findViewById(R.id.iv_item_listview_checkin_devolucoes_imagem);
            this.imagemPath = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_imagem_path);
            this.id = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_id);
            this.codigo = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_codigo);
            this.cod = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_cod);
            this.descricao = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_descricao);
            this.qtd = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_qtd);
            this.tipo = (TextView) view.findViewById(R.id.tv_item_listview_checkin_devolucoes_tipo);
            this.btnRemover = (ImageButton) view.findViewById(R.id.btn_item_listview_checkin_devolucoes_remover);
        }
    }
    public void setOnRemoverClick(OnRemoverClick onRemoverClick) {
        this.onRemoverClick = onRemoverClick;
    }
    public void setOnImagemClick(OnImagemClick onImagemClick) {
        this.onImagemClick = onImagemClick;
    }

    private Context mContext;
    private ArrayList<CheckinDev> itens;

    public ItemListAdapterCheckinDevolucoes (Context context, ArrayList<CheckinDev> itens) {
        this.mContext = context;
        this.itens = itens;
    }

    @Override
    public int getCount() {
        return this.itens.size();
    }

    @Override
    public CheckinDev getItem(int position) {
        return this.itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id moves with the item's place in the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_checkin_devolucoes, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        CheckinDev o = this.itens.get(position);
        if (this.itens != null) {
            // "F" gives a white row and "A" light gray. Any other TIPO falls through to the creme
            // color.
            if (o.getTIPO().equals("F")) {
                holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                if (o.getTIPO().equals("A")) {
                    holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light2));
                }
                else {
                    holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.creme_escuro_2));
                }
            }
            // Concatenating with "" turns the int into text. setText with a bare int would be
            // taken as a string resource id.
            holder.id.setText(""+o.getID());
            holder.codigo.setText(o.getCOD_PROD());
            holder.cod.setText(o.getCOD_PROD());
            holder.descricao.setText(o.getDesc_produto());
            holder.qtd.setText(Utilidades.formataTextoQtdProduto(o.getQTD(), o.getQtd_conv_produto(), o.getUnidade_produto()));
            holder.tipo.setText(o.getNomeTipo());
            // The tag carries the values the click handler needs, because the handler reads them
            // from the clicked view rather than from the item. For example, ID 42 makes the tag
            // "42;42".
            holder.btnRemover.setTag(o.getID() + ";" +o.getID());
            holder.btnRemover.setOnClickListener(v -> {
                if (onRemoverClick != null) {
                    // Splits the tag on ";", parses both parts with Utilidades.parseIntDef and
                    // hands both ints to the callback.
                    String[] idProd = v.getTag().toString().split(";");
                    int id = Utilidades.parseIntDef(idProd[0],0);
                    int cod = Utilidades.parseIntDef(idProd[1],0);
                    onRemoverClick.onRemoverClick(id, cod);
                }
            });
            // The tag read here is the one the code below sets on every bind, so it always matches
            // the row's current image state.
            holder.imagem.setOnClickListener(v -> {
                if (onImagemClick != null) {
                    onImagemClick.onImagemClick(position, v.getTag().toString());
                }
            });

            // Builds the image path under the images directory from "produtos/" plus the item's
            // image name.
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
                // In display mode, an empty image name or a missing file shows the placeholder and
                // clears the tag and path. Otherwise the file is decoded into a full bitmap on
                // every bind.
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
