/*
 * Fills each row of a product list with one product's code, description, unit, stock, image
 * placeholder, bonus quantity, discount and prices, drawn from the product and the current sale
 * held in Global. getView reuses rows through a ViewHolder stored in the row's tag, so every field
 * it touches is reset or rewritten for each row. Which layout is inflated, which labels are
 * visible and how prices are computed depend on Empresa flags. Prices come from the sale's table
 * number and surcharge, or from PREC_V_01 when no sale exists. Tapping a product image opens
 * PaginaApresentaImagens with the image path.
 */
package br.com.dravotec.sgientrega.paginas.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.paginas.PaginaApresentaImagens;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ItemListAdapterVendaProdutosBonificacao extends BaseAdapter {

	/* *********************************************************************** */
	/*                                 VARIAVEIS                               */
	/* *********************************************************************** */

	private Context contexto;
	/**
	 * Stored by reference, not copied, so changes made to the caller's list show up here the next
	 * time the list view asks for rows.
	 */
	private ArrayList<Produto> produtos;
	/**
	 * Shared by every getView call and reassigned at the start of each one, so it only points at
	 * the row being filled during that call.
	 */
	ViewHolder holder;

	/* *********************************************************************** */
	/*                     		  CONSTRUTOR DA CLASSE                         */
	/* *********************************************************************** */
	/**
	 * Construtor da classe
	 * 
	 * @param contexto
	 *            Contexto da aplicação.
	 * @param produtos
	 *            ArrayList de Produtos com as informações para serem lidas
	 *            no ListView.
	 */
	public ItemListAdapterVendaProdutosBonificacao(Context contexto,
			ArrayList<Produto> produtos) {
		this.contexto = contexto;
		this.produtos = produtos;
	}

	/* *********************************************************************** */
	/*                     		  IMPLEMENTAÇÃO DO ADAPTER                     */
	/* *********************************************************************** */
	/**
	 * Método para retornar o tamanho do ArrayList de Produtos.
	 */
	@Override
	public int getCount() {
		// Row count equals the list size; an empty list shows no rows.
		return produtos.size();
	}

	/**
	 * Método para retornar o item da ArrayList conforme a posição passada.
	 */
	@Override
	public Produto getItem(int position) {
		return produtos.get(position);
	}

	/**
	 * Método para retornar o ID do item da ArrayList conforme a posição
	 * passada.
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a product if the list is reordered.
		return position;
	}

	/**
	 * Método da Classe Adapter para alimentar o ListView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The current sale is read once per row; it may be null, and each use below checks for
		// that before reading the sale's table, surcharge, bonus or discount.
		Venda venda = Global.getGlobal().venda;		

		// ********************************************************
		// part1: inicialização dos serviços - Contexto
		// ********************************************************
		LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ********************************************************
		// part2: inicialização da view
		// ********************************************************
		View v = convertView;
		// A new row is inflated only when there is no recycled view; the holder is stored in the
		// tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			
			if (Empresa.isEDIMOTOS()){
				v = vi.inflate(R.layout.item_list_vendas_itens_produtos_edimotos, null);
			}else{
				v = vi.inflate(R.layout.item_list_vendas_itens_produtos, null);
			}
			
			holder = new ViewHolder();	
			holder.llPrecos = (LinearLayout) v.findViewById(R.id.ll_vendas_produtos_list_item_precos);
			holder.codigo = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_codigo);
			holder.descricao = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_descricao);
			holder.fornecedor = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_fornecedor);
			holder.quantidade = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_quantidade);
			holder.estoque = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_qtd);
			
			holder.valor = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_valor);
			holder.desconto = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_desconto);
			
			holder.imagem  = (ImageView) v.findViewById(R.id.tv_vendas_produtos_list_foto);
			holder.unPDV = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_un_pdv);
			holder.unPDV1 = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_un_pdv_1);
			holder.unidade = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_unidade);
			
			holder.imgPromocao = (ImageView) v.findViewById(R.id.im_vendas_produtos_promocao);
			holder.preco1 = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_preco_1);
			holder.pdv1 = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_pdv_1);
			holder.preco2 = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_preco_2);
			holder.pdv2 = (TextView) v.findViewById(R.id.tv_vendas_produtos_list_item_pdv_2);
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		
		// The image view is hidden first; only a product with an image name shows it further down.
		holder.imagem.setVisibility(View.GONE);

		// The supplier text is set for every product further down, but it is only visible for
		// JOLBRINK.
		if (Empresa.isJOLBRINK()){
				holder.fornecedor.setVisibility(View.VISIBLE);
		}else{
			holder.fornecedor.setVisibility(View.GONE);
		}
		
		// **Recupera o objeto conforme a posição passada.
		Produto curProduto = produtos.get(position);

		// **Preenche o ListView conforme o objeto recuperado.
		
		if (produtos != null) {
			
			holder.codigo.setText(curProduto.getCOD());
			holder.descricao.setText(curProduto.getDESCRICAO());
			holder.fornecedor.setText(curProduto.getNome_fornecedor());
			holder.unidade.setText(curProduto.getUNIDADE());
			// Cleared first so a recycled row does not keep an earlier product's bonus quantity;
			// it is refilled only when the bonus is above zero.
			holder.quantidade.setText("");
			holder.estoque.setText(""+curProduto.getQTD_ATU_B());
			
			// The path is built even when IMAGEM is null or empty, but it is only used in the
			// branch below. Product images are kept in the sgientrega/produtos folder.
			String caminhoImagem = Environment.getExternalStoragePublicDirectory(
		            Environment.DIRECTORY_PICTURES) + "/sgientrega/produtos/" + curProduto.getIMAGEM();
			
			if (curProduto.getIMAGEM() != null && !curProduto.getIMAGEM().isEmpty()){
				// The clickable placeholder icon is shown instead of loading the file, and the
				// path rides in the view's tag.
				holder.imagem.setImageDrawable(contexto.getResources().getDrawable(R.drawable.imagem_foto));
				holder.imagem.setVisibility(View.VISIBLE);
				holder.imagem.setTag(caminhoImagem);
				                   
		        holder.imagem.setOnClickListener(new View.OnClickListener() {
		        	
					@Override public void onClick(View v) {
						
						// The path is read from the clicked view's tag rather than captured, so a
						// recycled row opens the image of the product it currently shows.
						String mPath =(String) v.getTag();
											
						Intent intent = new Intent(contexto, PaginaApresentaImagens.class);
						intent.putExtra("image",mPath);
						// NEW_TASK is set because the adapter's context is not known to be an
						// Activity, and starting an activity from a non-Activity context needs
						// that flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						v.getContext().startActivity(intent);
					}
				});
			}else{
				holder.imagem.setImageDrawable(contexto.getResources().getDrawable(R.drawable.imagem_indisponivel));
				// The tag is cleared so the row no longer carries the path of a product shown in
				// it earlier.
				holder.imagem.setTag("");
				
			}
			
			//Quantidade bonificada do Produto nesta Venda.
			// Bonus quantity of this product code in the current sale. Any value above zero marks
			// the row as bonified. Without a current sale there is no bonus and no discount.
			double qtdBM = venda == null ? 0 : venda.quantidadeDaBonificacaoNaVenda(curProduto.getCOD());
			
			//Desconto.
			String desconto = Utilidades.formatoMoeda(venda == null ? 0 : venda.descontoNoItem(curProduto.getCOD()));
			holder.desconto.setText(desconto);
			
			//Promoção
			holder.imgPromocao.setVisibility( View.GONE );				
			// Reset to black because a recycled row may still be green from the EDIMOTOS price
			// check below.
			holder.valor.setTextColor( contexto.getResources().getColor(R.color.black) );
			
			if(qtdBM > 0){
				holder.codigo.setText(holder.codigo.getText());
				holder.descricao.setText(holder.descricao.getText());
				
				// One decimal place with trailing zeros dropped: a bonus of 3.0 shows as "3" and
				// 2.56 as "2.6".
				DecimalFormat decimal = new DecimalFormat("#.#");
				holder.quantidade.setText(decimal.format(qtdBM));
				
				holder.descricao.setTextColor( contexto.getResources().getColor(R.color.blue_black) );
				holder.quantidade.setTextColor( contexto.getResources().getColor(R.color.green_dark) );
				
			}else{
				// Non-bonus rows go back to black so the bonus colours set in an earlier use of
				// the row do not carry over.
				holder.descricao.setTextColor( contexto.getResources().getColor(R.color.black) );
				holder.quantidade.setTextColor( contexto.getResources().getColor(R.color.black) );
			}
			
					
			if (Empresa.isEDIMOTOS()){
				
				holder.valor.setText( Utilidades.formatoMoeda(curProduto.getPREC_V_01() ) );
				holder.unPDV.setText( curProduto.getMarca_desc() );
				
				// When PREC_V_01 is lower than PREC_V_02, the second line shows PREC_V_02 followed
				// by QTD_ATU_D as a percentage, and the value turns green. A null QTD_ATU_D shows
				// as "0%". Otherwise that line is cleared so a recycled row keeps no old text.
				if (curProduto.getPREC_V_01() < curProduto.getPREC_V_02()){
										
					Double promo = curProduto.getQTD_ATU_D();
					promo = (promo == null) ? 0D : promo;
					
					DecimalFormat decimal = new DecimalFormat("#.#");
					holder.unPDV1.setText(Utilidades.formatoMoeda( curProduto.getPREC_V_02() ) + "    "+ decimal.format(promo) +"%");
					holder.valor.setTextColor(contexto.getResources().getColor(R.color.green_dark));
					
				}else{
					
					holder.unPDV1.setText("");
					holder.valor.setTextColor(contexto.getResources().getColor(R.color.black));
					
				}
				
			}
			
			// For UNIDOS_VELA with a current sale, valor is the table price plus the sale surcharge,
			// and unPDV is that result times the fixed factor 0.88172043. Otherwise the else branch
			// runs, except for EDIMOTOS, whose valor and brand written above stay.
			if (Empresa.isUNIDOS_VELA() && venda != null){

				holder.unPDV1.setText("ME");
				
				// Table numbers 1 to 5 pick PREC_V_01 to PREC_V_05, and any other number falls
				// back to PREC_V_02. If the surcharge term comes to 0.10, a table price of 20
				// shows 22 as the value and about 19.40 (22 × 0.88172043) as unPDV.
				switch (Global.getGlobal().venda.getTABELA()) {
				
					case 1:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_01() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_01() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						break;
						
					case 2:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						break;
						
					case 3:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_03() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_03() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						break;
						
					case 4:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_04() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_04() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						break;
						
					case 5:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_05() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_05() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						break;
						
					default:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100)) *(0.88172043) ) );
						
						break;
				}
				
			}else if (!Empresa.isEDIMOTOS()){
				// With a sale, the same table choice and surcharge apply, and unPDV is the
				// surcharged price divided by UN_PDV. For example, a price of 20 with surcharge
				// term 0.10 and UN_PDV 4 gives 22 and 5.50.
				if(Global.getGlobal().venda != null){
					
					switch (Global.getGlobal().venda.getTABELA()) {
					case 1:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_01() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_01() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
						
					case 2:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
						
					case 3:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_03() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_03() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
						
					case 4:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_04() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_04() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
						
					case 5:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_05() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_05() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
						
					default:
						holder.valor.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100))));
						holder.unPDV.setText(Utilidades.formatoMoeda(curProduto.getPREC_V_02() * (1 + (venda.getACRE_TABELA() / 100)) / curProduto.getUN_PDV()));
						break;
					}
					
				}else{
					// With no sale, table 1 is used without surcharge: PREC_V_01 of 20 and UN_PDV
					// 4 show 20 and 5.
					holder.valor.setText( Utilidades.formatoMoeda(curProduto.getPREC_V_01() ) );
					holder.unPDV.setText( Utilidades.formatoMoeda( curProduto.getPREC_V_01() / curProduto.getUN_PDV()) );
				}
			}
			
			// MATHEUZAO rows also show the first two table prices without the currency sign, each
			// with its per-unit value after the sale surcharge, or after none when there is no
			// sale. A null price leaves only its label. The extra price block is hidden for every
			// other company so recycled rows do not show it.
			if(Empresa.isMATHEUZAO()){
				if (curProduto.getPREC_V_01() != null){
					holder.preco1.setText( "P1: "+Utilidades.formatoMoedaSemChifrao(curProduto.getPREC_V_01() ) );
					holder.pdv1.setText( "PDV1: "+Utilidades.formatoMoedaSemChifrao(curProduto.getPREC_V_01() * (1 + ((venda == null ? 0 : venda.getACRE_TABELA()) / 100)) / curProduto.getUN_PDV() ) );
				}else{
					holder.preco1.setText( "P1: "+ "" );
					holder.pdv1.setText( "PDV1: "+ "" );
				}
				
				if (curProduto.getPREC_V_02() != null){
					holder.preco2.setText( "P2: "+Utilidades.formatoMoedaSemChifrao(curProduto.getPREC_V_02() ) );
					holder.pdv2.setText( "PDV2: "+Utilidades.formatoMoedaSemChifrao(curProduto.getPREC_V_02() * (1 + ((venda == null ? 0 : venda.getACRE_TABELA()) / 100)) / curProduto.getUN_PDV() ) );
				}else{
					holder.preco2.setText( "P2: "+ "" );
					holder.pdv2.setText( "PDV2: "+ "" );
				}

				holder.llPrecos.setVisibility(View.VISIBLE);
			}else{
				holder.llPrecos.setVisibility(View.GONE);
			}

		}

		// The same view that was passed in is returned when it was recycled, now refilled for this
		// position.
		return v;
	}

	/**
	 * Holds the looked-up child views of one row so they are found once per inflated row, not on
	 * every bind. Some fields may be null when a layout variant lacks that id.
	 */
	public class ViewHolder{
		LinearLayout llPrecos;
		TextView codigo,descricao,fornecedor,quantidade,estoque,unidade,desconto,valor,unPDV1,unPDV,
		preco1,pdv1,preco2,pdv2;
		ImageView imagem, imgPromocao;
	}
	
}
