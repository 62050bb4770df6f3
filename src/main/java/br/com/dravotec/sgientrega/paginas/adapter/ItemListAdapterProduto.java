/*
 * Binds each Produto of the given list to a row inflated from item_listview_produtos, using the
 * position as the row id. getView reuses a recycled row by reading back the ViewHolder kept in its
 * tag, so child views are looked up only when a row is first inflated. The wording of the price
 * line depends on which Empresa check passes. The image part depends on the
 * EXIBIR_PRODUTO_LISTAGEM configuration value, and both are read again on every bind.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.util.ArrayList;

public class ItemListAdapterProduto extends BaseAdapter {

	/**
	 * Held by reference, so the count and items follow whatever the list holds at the time the
	 * list view asks.
	 */
	private ArrayList<Produto> produtos;
	private Context contexto;
    /**
     * Reassigned on each getView call to the holder of the row being bound, so it only describes
     * that row during that call.
     */
    ViewHolder holder;

    public ItemListAdapterProduto(Context context, ArrayList<Produto> produtos) {
		this.produtos = produtos;
		contexto = context;
	}

	@Override
	public int getCount() {
		return produtos.size();
	}

	@Override
	public Produto getItem(int position) {
		return produtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id identifies a position, not a product, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means there is no row to recycle: inflate one, look up its children once and
        // keep them in the tag. Otherwise the holder stored at that earlier inflation is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.item_listview_produtos, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) view
                    .findViewById(R.id.tv_produto_list_item_0);
            holder.preco = (TextView) view
                    .findViewById(R.id.tv_produto_list_item_1);
            holder.codEstoque = (TextView) view
                    .findViewById(R.id.tv_produto_list_item_2);
            holder.codBarrasNCM = (TextView) view
                    .findViewById(R.id.tv_produto_list_item_3);

            holder.imagem = (ImageView) view.findViewById(R.id.tv_produto_imagem);
            holder.imagemPath = (TextView) view.findViewById(R.id.tv_produto_list_imagem_path);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Produto produto = produtos.get(position);

		if (produtos != null) {
			holder.descricao.setText(produto.getDESCRICAO());

            if(Empresa.isEDIMOTOS()){
                // When PREC_V_02 is above PREC_V_01, both are shown as a regular price and a
                // promotion in dark green. For example, 10 and 8 show 10 as Preço and 8 as
                // Promoção, while equal prices fall to the else branch.
                if(produto.getPREC_V_02() > produto.getPREC_V_01()) {
                    holder.preco.setText("Preço: " + Utilidades.formatoMoeda(produto.getPREC_V_02())
                            + "       Promoção: " + Utilidades.formatoMoeda(produto.getPREC_V_01()));
                    holder.preco.setTextColor(contexto.getResources().getColor(R.color.green_dark));
                }
                else
                {
                    holder.preco.setText("Preço: " + Utilidades.formatoMoeda(produto.getPREC_V_01()));
                    // The reset to black is needed because a recycled row may still carry the
                    // green from a promotional product.
                    holder.preco.setTextColor(contexto.getResources().getColor(R.color.black));
                }
            }else if(Empresa.isMONGOIOS() || Empresa.isCENTAURO_VC()) {
                // Here the two prices are labelled CNPJ and CPF, with PREC_V_01 first and then
                // PREC_V_02.
                holder.preco.setText("CNPJ: "+Utilidades.formatoMoeda(produto.getPREC_V_01())+"     CPF: "+Utilidades.formatoMoeda(produto.getPREC_V_02()));
            } else{
                holder.preco.setText("Preço 1: "+Utilidades.formatoMoeda(produto.getPREC_V_01())+"     Preço 2: "+Utilidades.formatoMoeda(produto.getPREC_V_02()));
            }

            // The stock quantity QTD_ATU_B is formatted by Utilidades.valorToString and followed
            // by the unit.
            holder.codEstoque.setText("Código: " + produto.getCOD() + "      Estoque: " + Utilidades.valorToString(produto.getQTD_ATU_B())+" "+produto.getUNIDADE());

            holder.codBarrasNCM.setText("EAN: "+produto.getEAN()+"      NCM: "+produto.getNCM());
            holder.codBarrasNCM.setVisibility(View.VISIBLE);

            // Any value but the exact lowercase "s" skips the image lookup. The image, the tag and
            // the path text are still cleared so they don't keep a previous row's.
            if(!Global.getGlobal().getConfiguracao().getEXIBIR_PRODUTO_LISTAGEM().equals("s")) {
                holder.imagem.setImageDrawable(null);
                holder.imagem.setTag("");
                holder.imagemPath.setText("");
            } else {
                // The path is built even when IMAGEM is null or empty. Only the check below keeps
                // such a product from loading a file.
                String path = App.getDiretorioImagens("produtos/" + produto.getIMAGEM()).getPath();
                File file = new File(path);

                if (produto.getIMAGEM() != null && !produto.getIMAGEM().isEmpty() && file.exists()) {
                    holder.imagem.setImageBitmap(BitmapFactory.decodeFile(path));
                    // The tag and the path text hold the loaded file's path, and an empty string
                    // whenever no product image is shown.
                    holder.imagem.setTag(path);
                    holder.imagemPath.setText(path);
                } else {
                    // The placeholder drawable is used when the product has no image name or the
                    // file is not on disk.
                    holder.imagem.setImageDrawable(contexto.getResources().getDrawable(R.drawable.imagem_indisponivel));
                    holder.imagem.setTag("");
                    holder.imagemPath.setText("");
                }
            }
		}

		return view;
	}
    /**
     * Caches a row's child views: one instance per inflated row, stored in that row's tag.
     */
    public class ViewHolder {
        TextView descricao;
        TextView preco;
        TextView codBarrasNCM;
        TextView codEstoque;
        ImageView imagem;
        TextView imagemPath;
    }

}
