/*
 * Binds a list of products to the rows of a sale's product list, showing code, description, stock,
 * the quantity already in the current sale, the per-item discount and prices. Each getView call
 * reads the current sale from the Global singleton and the company flags from Empresa. These flags
 * choose the row layout, which fields are visible and how the price is computed. Rows are recycled
 * through a ViewHolder stored in the view tag, so every bind resets the colors, texts and
 * visibility that an earlier product may have changed. Tapping the photo icon opens
 * PaginaApresentaImagens with the image path kept in the icon's tag.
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

public class ItemListAdapterVendaProdutos extends BaseAdapter {

    /**
     * Holder of the row being bound. It is a field rather than a local, so each getView call
     * overwrites it and only the value set during the current call is meaningful.
     */
    ViewHolder holder;
    /**
     * The list passed to the constructor, held as is. getCount, getItem and getView read it on
     * each call, so changes to the list appear once the list view redraws.
     */
    private ArrayList<Produto> produtos;
    private Context contexto;

    public ItemListAdapterVendaProdutos(Context contexto, ArrayList<Produto> produtos) {

        this.contexto = contexto;
        this.produtos = produtos;
    }

    public int getCount() {
        return this.produtos.size();
    }

    public Produto getItem(int position) {
        return this.produtos.get(position);
    }

    /**
     * The position itself serves as the id, so an id follows the slot and not the product if the
     * list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates or reuses a row, then fills it in this order: image, quantity and discount from the
     * current sale, text colors, the price block chosen by company and sale, and the extra P1/P2
     * block.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read once per row. A null sale means no quantities or discounts, and prices fall back to
        // column 1 without markup unless EDIMOTOS applies.
        Venda venda_atual = Global.getGlobal().venda;

        final Produto produto;

        LayoutInflater inflater;

        View vi = convertView;
        Double qtde;

        inflater = (LayoutInflater) contexto
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row gets the EDIMOTOS layout or the default one. The holder fields are used below
        // without null checks, so each layout is expected to define every id looked up here.
        if (convertView == null) {
            if (Empresa.isEDIMOTOS())
                vi = inflater.inflate(R.layout.item_list_vendas_itens_produtos_edimotos, null);
            else
                vi = inflater.inflate(R.layout.item_list_vendas_itens_produtos, null);
            holder = new ViewHolder();

            holder.llPrecos = (LinearLayout) vi.findViewById(R.id.ll_vendas_produtos_list_item_precos);
            holder.codigo = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_codigo);
            holder.descricao = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_descricao);
            holder.fornecedor = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_fornecedor);
            holder.quantidade = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_quantidade);
            holder.estoque = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_qtd);
            holder.valor = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_valor);
            holder.desconto = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_desconto);
            holder.imagem = (ImageView) vi.findViewById(R.id.tv_vendas_produtos_list_foto);
            holder.unPDV = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_un_pdv);
            holder.unPDV1 = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_un_pdv_1);
            holder.unidade =(TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_unidade);
            holder.imgPromocao = (ImageView) vi.findViewById(R.id.im_vendas_produtos_promocao);
            holder.preco1 = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_preco_1);
            holder.pdv1 = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_pdv_1);
            holder.preco2 = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_preco_2);
            holder.pdv2 = (TextView) vi.findViewById(R.id.tv_vendas_produtos_list_item_pdv_2);

            // Keeping the holder in the tag lets the else branch reuse the looked-up views without
            // searching the row again.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind so a recycled row does not keep the icon of a previous product.
        // Only a non-empty image name makes it visible again.
        holder.imagem.setVisibility(View.GONE);

        // The supplier name is shown only for JOLBRINK and hidden otherwise, so recycled rows
        // follow the current flag.
        if(Empresa.isJOLBRINK())
            holder.fornecedor.setVisibility(View.VISIBLE);
        else
            holder.fornecedor.setVisibility(View.GONE);

        produto = produtos.get(position);

        if (this.produtos != null) {

            holder.codigo.setText(produto.getCOD());
            holder.descricao.setText(produto.getDESCRICAO());
            holder.fornecedor.setText(produto.getNome_fornecedor());

            holder.unidade.setText(produto.getUNIDADE());
            // Cleared here so a recycled row does not keep an older product's quantity when this
            // product is not in the sale.
            holder.quantidade.setText("");
            holder.estoque.setText(""+produto.getQTD_ATU_B());

            // Path under the device's public Pictures folder. For example, image name a.jpg gives
            // Pictures/sgientrega/produtos/a.jpg. It is used only when the name is not empty.
            String fNameDevice =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/sgientrega/produtos/" + produto.getIMAGEM();


            // A null or empty image name shows the placeholder and an empty tag. Otherwise the photo
            // icon is shown and the tag holds the full path in the product images folder.
            if ((produto.getIMAGEM() == null) || (produto.getIMAGEM().isEmpty())) {
                holder.imagem.setImageDrawable(this.contexto.getResources().getDrawable(R.drawable.imagem_indisponivel));
                holder.imagem.setTag("");
            }
            else {
                holder.imagem.setImageDrawable(this.contexto.getResources().getDrawable(R.drawable.imagem_foto));
                holder.imagem.setVisibility(View.VISIBLE);
                holder.imagem.setTag(fNameDevice);
                holder.imagem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read from the tag at click time, so it matches whatever
                        // product the recycled row is showing at that moment.
                        String img = (String) v.getTag();
                        Intent it = new Intent(contexto, PaginaApresentaImagens.class);
                        it.putExtra("image", img);
                        // NEW_TASK lets the activity start even when contexto is not an Activity.
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(it);
                    }
                });
            }

            // Without a current sale no product is in it and there is no discount.
            qtde = venda_atual == null ? 0.0 : venda_atual.quantidadeDoProdutoNaVenda(produto.getCOD());

            //Verifica desconto
            Double desconto = venda_atual == null ? 0.0 : venda_atual.descontoNoItem(produto.getCOD());
            // The discount is always written, so a product outside the sale shows a formatted
            // zero.
            holder.desconto.setText(Utilidades.formatoMoeda(desconto));

            // The promotion icon is hidden on every bind, and nothing in this method shows it.
            holder.imgPromocao.setVisibility(View.GONE);

            // Reset to black because the EDIMOTOS branch may have turned a recycled row green.
            holder.valor.setTextColor(contexto.getResources().getColor(R.color.black));

            // Products already in the sale show their quantity with at most one decimal, so 3.0
            // appears as "3" and 2.5 as "2.5". The description turns blue-black and the quantity
            // dark green.
            if (qtde > 0) {
                holder.codigo.setText(holder.codigo.getText());
                holder.descricao.setText(holder.descricao.getText());
                DecimalFormat df = new DecimalFormat("#.#");
                holder.quantidade.setText(df.format(qtde));
                holder.descricao.setTextColor(contexto.getResources().getColor(R.color.blue_black));
                holder.quantidade.setTextColor(contexto.getResources().getColor(R.color.green_dark));
            } else {
                holder.descricao.setTextColor(contexto.getResources().getColor(R.color.black));
                holder.quantidade.setTextColor(contexto.getResources().getColor(R.color.black));
            }

            // Price branches are tried in order: EDIMOTOS, then UNIDOS_VELA with a sale, then any
            // sale, then no sale. Only the first match runs.
            if (Empresa.isEDIMOTOS()) {
                holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_01())) ;
                holder.unPDV.setText(produto.getMarca_desc());

                // When price 1 is below price 2, column 2 is shown next to the percent held in
                // QTD_ATU_D and the price turns green. For example, prices 8 and 10 with QTD_ATU_D
                // 20 show the formatted 10, four spaces, then "20%". A null QTD_ATU_D shows "0%".
                if (produto.getPREC_V_01() < produto.getPREC_V_02()){
                    Double precoDesconto = produto.getQTD_ATU_D() == null ? 0 : produto.getQTD_ATU_D();
                    DecimalFormat df = new DecimalFormat("#.#");
                    holder.unPDV1.setText(Utilidades.formatoMoeda(produto.getPREC_V_02()) + "    "
                            + df.format(precoDesconto) + "%");
                    holder.valor.setTextColor(contexto.getResources().getColor(R.color.green_dark));
                }
                else{
                    holder.unPDV1.setText("");
                    holder.valor.setTextColor(contexto.getResources().getColor(R.color.black));
                }

            } else if(Empresa.isUNIDOS_VELA() && venda_atual != null){
                // Unlike the general sale branch, unPDV here gets the marked-up price times the
                // fixed factor 00.88172043 instead of a division by UN_PDV, and unPDV1 is labelled
                // "ME".
                holder.unPDV1.setText("ME");
                // The sale's table picks price column 1 to 5, and any other value falls back to
                // column 2. The chosen price is raised by ACRE_TABELA percent, so price 10 with
                // ACRE_TABELA 10 gives 10 * (0.1 + 1) = 11.
                switch (Global.getGlobal().venda.getTABELA()) {
                    case 1:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_01() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_01() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                    case 2: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                    case 3:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_03() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_03() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                    case 4: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_04() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_04() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                    case 5: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_05() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_05() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                    default:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1))*00.88172043));
                        break;
                }
            }else if (Global.getGlobal().venda != null) {

                // Same table choice and markup as the branch above. unPDV divides the marked-up
                // price by UN_PDV, so 11 with UN_PDV 12 gives about 0.9167 before formatting.
                switch (Global.getGlobal().venda.getTABELA()) {
                    case 1:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_01() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_01() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                    case 2: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                    case 3:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_03() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_03() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                    case 4: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_04() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_04() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                    case 5: holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_05() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_05() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                    default:  holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)));
                        holder.unPDV.setText(Utilidades.formatoMoeda((produto.getPREC_V_02() * ((venda_atual.getACRE_TABELA() / 100.0) + 1)) / produto.getUN_PDV()));
                        break;
                }

            } else {
                // Without a sale there is no table or markup, so price column 1 is shown as is and
                // divided by UN_PDV.
                holder.valor.setText(Utilidades.formatoMoeda(produto.getPREC_V_01()));
                holder.unPDV.setText(Utilidades.formatoMoeda(produto.getPREC_V_01() / produto.getUN_PDV()));
            }

            // MATHEUZAO also shows prices 1 and 2 with their per-UN_PDV values. These use the
            // sale's markup, or none when no sale exists. A null price leaves only the label.
            if (Empresa.isMATHEUZAO()) {
                if (produto.getPREC_V_01() != null) {

                    holder.preco1.setText("P1: " + Utilidades.formatoMoedaSemChifrao(produto.getPREC_V_01()));
                    holder.pdv1.setText("PDV1: " + Utilidades.formatoMoedaSemChifrao((produto.getPREC_V_01()
                            * (((venda_atual == null ? 0 : venda_atual.getACRE_TABELA()) / 100.0) + 1)) / produto.getUN_PDV()));
                } else {

                    holder.preco1.setText("P1: ");
                    holder.pdv1.setText("PDV1: ");
                }


                if (produto.getPREC_V_02() != null) {

                    holder.preco2.setText("P2: " + Utilidades.formatoMoedaSemChifrao(produto.getPREC_V_02()));
                    holder.pdv2.setText("PDV2: " + Utilidades.formatoMoedaSemChifrao((produto.getPREC_V_02()
                            * (((venda_atual == null ? 0 : venda_atual.getACRE_TABELA()) / 100.0) + 1)) / produto.getUN_PDV()));
                } else {

                    holder.preco2.setText("P2: ");
                    holder.pdv2.setText("PDV2: ");
                }

                holder.llPrecos.setVisibility(View.VISIBLE);
            } else {
                // Hidden for every other company so a recycled row never keeps the P1/P2 block.
                holder.llPrecos.setVisibility(View.GONE);
            }
        }

        // The same view is returned whether it was inflated here or recycled.
        return vi;
    }

    /**
     * Views of one row, looked up once when the row is inflated and then kept in its tag.
     */
    public class ViewHolder {

        TextView codigo;
        TextView descricao;
        TextView quantidade;
        TextView estoque;
        TextView valor;
        TextView desconto;
        ImageView imagem;
        TextView unPDV;
        TextView unPDV1;
        TextView unidade;
        ImageView imgPromocao;
        TextView fornecedor;

        /**
         * Container and fields of the P1/P2 block, which only MATHEUZAO makes visible.
         */
        LinearLayout llPrecos;
        TextView preco1;
        TextView pdv1;
        TextView preco2;
        TextView pdv2;
    }
}
