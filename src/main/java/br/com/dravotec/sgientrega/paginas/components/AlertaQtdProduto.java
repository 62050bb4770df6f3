/*
 * Builds and shows a modal dialog where the user picks a product quantity, in boxes, in units or
 * in both, and returns the confirmed total in units through a callback. Callers set options with
 * the chained setters, then call show(). show() passes every field to a static builder that binds
 * the layout, fills the starting values from the app configuration and the box conversion factor
 * qtdConv, and wires the plus/minus, confirm, cancel and swap buttons. The swap button closes the
 * dialog and rebuilds it through the same builder in the other mode, carrying the entered amount
 * across.
 */
package br.com.dravotec.sgientrega.paginas.components;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Produto;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

/**
 * Holds the options for one quantity dialog; each setter returns this so calls can be chained
 * before show().
 */
public class AlertaQtdProduto{

    private Activity activity;
    private String pergunta;
    private String btnSim;
    private String btnNao;
    private SGIRunnable<Integer> respostaPosivita;
    private SGIRunnable<Integer> respostaNegativa;
    /**
     * Starting quantity in units; in box modes it is split into boxes and leftover units before
     * being shown.
     */
    private int valorInput;
    /**
     * Upper bound in units; at confirm it is enforced only when above zero, while the plus buttons
     * stop adding once nothing remains below it.
     */
    private int valorMaximo;
    /**
     * Units per box; values below 2 make the combined mode fall back to units only.
     */
    private Double qtdConv;
    private String unidade;
    private boolean liberaZero;
    private String teste;
    /**
     * When true the dialog shows a single field, boxes or units as chosen by tipo, plus a button
     * to swap between them.
     */
    private boolean apenasCxOuApenasUnidade;
    private String tipo; /* CAIXA ou UNIDADE */
    private Produto produto;
    private SGIRunnable<Dialog> onShowListener;
    private boolean alertaSeNaoForIgualAoValorMaximo;

    public AlertaQtdProduto(Activity activity, String pergunta) {
        this.activity = activity;
        this.pergunta = pergunta;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getPergunta() {
        // Null is turned into an empty string so the dialog text is never set from null.
        if(pergunta == null)
            pergunta = "";
        return pergunta;
    }

    public SGIRunnable<Integer> getRespostaPosivita() {
        if(pergunta == null)
            pergunta = "";
        return respostaPosivita;
    }

    public AlertaQtdProduto setRespostaPosivita(SGIRunnable<Integer> respostaPosivita) {
        this.respostaPosivita = respostaPosivita;
        return this;
    }

    public SGIRunnable<Integer> getRespostaNegativa() {
        return respostaNegativa;
    }

    public AlertaQtdProduto setRespostaNegativa(SGIRunnable<Integer> respostaNegativa) {
        this.respostaNegativa = respostaNegativa;
        return this;
    }

    public String getBtnSim() {
        // Falls back to "Confirmar" when no label was set; getBtnNao does the same with
        // "Cancelar".
        if(btnSim == null)
            btnSim = "Confirmar";
        return btnSim;
    }

    public AlertaQtdProduto setBtnSim(String btnSim) {
        this.btnSim = btnSim;
        return this;
    }

    public String getBtnNao() {
        if(btnNao == null)
            btnNao = "Cancelar";
        return btnNao;
    }

    public AlertaQtdProduto setBtnNao(String btnNao) {
        this.btnNao = btnNao;
        return this;
    }

    public int getValorInput() {
        return valorInput;
    }

    public AlertaQtdProduto setValorInput(int valorInput) {
        this.valorInput = valorInput;
        return this;
    }

    public int getValorMaximo() {
        return valorMaximo;
    }

    public AlertaQtdProduto setValorMaximo(int valorMaximo) {
        this.valorMaximo = valorMaximo;
        return this;
    }

    public Double getQtdConv() {
        return qtdConv;
    }

    public AlertaQtdProduto setQtdConv(Double qtdConv) {
        this.qtdConv = qtdConv;
        return this;
    }

    public String getUnidade() {
        if(unidade == null)
            unidade = "";
        return unidade;
    }

    public AlertaQtdProduto setUnidade(String unidade) {
        this.unidade = unidade;
        return this;
    }

    public boolean isLiberaZero() {
        return liberaZero;
    }

    public AlertaQtdProduto setLiberaZero(boolean liberaZero) {
        this.liberaZero = liberaZero;
        return this;
    }

    public boolean isApenasCxOuApenasUnidade() {
        return apenasCxOuApenasUnidade;
    }

    public AlertaQtdProduto setApenasCxOuApenasUnidade(boolean apenasCxOuApenasUnidade) {
        this.apenasCxOuApenasUnidade = apenasCxOuApenasUnidade;
        return this;
    }

    public String getTipo() {
        if(tipo == null)
            tipo = "";
        return tipo;
    }

    public AlertaQtdProduto setTipo(String tipo) {
        this.tipo = tipo;
        return this;
    }

    public Produto getProduto() {
        return produto;
    }

    public AlertaQtdProduto setProduto(Produto produto) {
        this.produto = produto;
        return this;
    }

    public SGIRunnable<Dialog> getOnShowListener() {
        return onShowListener;
    }

    public AlertaQtdProduto setOnShowListener(SGIRunnable<Dialog> onShowListener) {
        this.onShowListener = onShowListener;
        return this;
    }

    /**
     * Each call builds a new Dialog from the current field values. Changing a field afterwards
     * does not affect a dialog already on screen, because the values are passed as parameters and
     * captured by its listeners.
     */
    public Dialog show() {
        return exibeAlertaQuantidadeProduto(
                getActivity(),
                getPergunta(),
                getRespostaPosivita(),
                getRespostaNegativa(),
                getBtnSim(),
                getBtnNao(),
                getValorInput(),
                getValorMaximo(),
                getQtdConv(),
                getUnidade(),
                isLiberaZero(),
                isApenasCxOuApenasUnidade(),
                getTipo(),
                getProduto(),
                getOnShowListener(),
                isAlertaSeNaoForIgualAoValorMaximo()
        );
    }

    /**
     * Static so the swap button can rebuild the dialog from captured parameters without an
     * AlertaQtdProduto instance. It returns the shown Dialog, so callers can dismiss it
     * themselves.
     */
    private static Dialog exibeAlertaQuantidadeProduto(final Activity activity, final String pergunta,
                                                       final SGIRunnable<Integer> respostaPosivita, final SGIRunnable<Integer> respostaNegativa
                                                     , String btnSim, String btnNao
                                                     , int valorInput, int valorMaximo, Double qtdConv, String unidade, final boolean liberaZero
                                                     , final boolean apenasCxOuApenasUnidade, final String tipo, final Produto produto
                                                     , final SGIRunnable<Dialog> onShowListener
                                                     , final boolean alertaSeNaoForIgualAoValorMaximo) {

        /* CRIAR DIALOGO */
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alerta_quantidade_produto);

        // With both cancel paths off, the dialog closes only through confirm, cancel or swap, so a
        // callback runs on every close except a swap.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        /* VINCULAR COMPONENTES */
        TextView           tvPergunta  = dialog.findViewById(R.id.alerta_quantidade_produto_texto);
        TextView           tvQtdCx     = dialog.findViewById(R.id.alerta_quantidade_produto_cx_exibicao);
        TextView           tvQtdUn     = dialog.findViewById(R.id.alerta_quantidade_produto_un_exibicao);
        RelativeLayout     rlCx        = dialog.findViewById(R.id.rl_alerta_quantidade_produto_cx);
        RelativeLayout     rlUn        = dialog.findViewById(R.id.rl_alerta_quantidade_produto_un);
        ImageButton        btnCxMais   = dialog.findViewById(R.id.btn_alerta_quantidade_produto_cx_maisum);
        ImageButton        btnCxMenos  = dialog.findViewById(R.id.btn_alerta_quantidade_produto_cx_menosum);
        ImageButton        btnUnMais   = dialog.findViewById(R.id.btn_alerta_quantidade_produto_un_maisum);
        ImageButton        btnUnMenos  = dialog.findViewById(R.id.btn_alerta_quantidade_produto_un_menosum);
        ImageButton        btnTrocarTipo  = dialog.findViewById(R.id.btn_alerta_quantidade_produto_trocar_tipo);
        Button             btnSimView  = dialog.findViewById(R.id.alerta_quantidade_produto_btn_sim);
        Button             btnNaoView  = dialog.findViewById(R.id.alerta_quantidade_produto_btn_nao);
        EditText           edtCx       = dialog.findViewById(R.id.alerta_quantidade_produto_cx_edit);
        // Selecting all on focus lets a typed number replace the prefilled value instead of being
        // appended to it.
        edtCx.setSelectAllOnFocus(true);
        EditText           edtUn       = dialog.findViewById(R.id.alerta_quantidade_produto_un_edit);
        edtUn.setSelectAllOnFocus(true);

        /* PERGUNTA */
        tvPergunta.setText(pergunta);

        /* PRODUTO */
        if(Global.getGlobal().getConfiguracao().getEXIBIR_PRODUTO_ALERTA().equals("s")) {
            // The product panel appears only when the configuration flag is "s" and the product
            // has a non-empty description; otherwise it is hidden.
            if (produto != null && produto.getDESCRICAO() != null && !produto.getDESCRICAO().isEmpty()) {
                RelativeLayout rlProd = dialog.findViewById(R.id.alerta_quantidade_produto_prod_rl);
                TextView       tvProdDesc = dialog.findViewById(R.id.alerta_quantidade_produto_prod_desc);
                TextView       tvProdCod = dialog.findViewById(R.id.alerta_quantidade_produto_prod_cod);
                TextView       tvProdEan = dialog.findViewById(R.id.alerta_quantidade_produto_prod_ean13);

                tvProdDesc.setText(produto.getDESCRICAO());
                tvProdCod.setText("Cod: " + produto.getCOD() + " / " + produto.getCOD_NO_FOR());
                tvProdEan.setText("EAN13: " + (produto.getEAN() != null ? produto.getEAN() : ""));
                rlProd.setVisibility(View.VISIBLE);
            } else
                dialog.findViewById(R.id.alerta_quantidade_produto_prod_rl).setVisibility(View.GONE);
        } else
            dialog.findViewById(R.id.alerta_quantidade_produto_prod_rl).setVisibility(View.GONE);

        /* BINDS */
        edtUn.setOnKeyListener((v, keyCode, event) -> {
            // Enter in the unit field acts as a tap on the confirm button, so every check of the
            // confirm handler still applies.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                btnSimView.performClick();
                return true;
            }
            return false;
        });

        /*UNIDADE*/
        tvQtdUn.setText( unidade == null ? "" : unidade.toLowerCase() + ":" );

        /* VERIFICAR TIPO EXIBIÇÃO QUANTIDADE */
        if (Global.getGlobal().getConfiguracao().getTIPO_EXIBICAO_QTD().equals(Configuracao.EXIBICAO_QTD_UN)) {
            edtCx.setText("0");
            edtUn.setText(Integer.toString(valorInput));

            rlUn.setVisibility(View.VISIBLE);
            rlCx.setVisibility(View.GONE);
        } else {
            if (apenasCxOuApenasUnidade) { // APENAS CAIXA OU APENAS UNIDADE
                // Box-only mode needs tipo "CAIXA" and at least 2 units per box. For example, tipo
                // "CAIXA" with qtdConv 1 falls to the unit branch below, where the swap button is
                // hidden.
                if (tipo.equals("CAIXA") && qtdConv.intValue() > 1) { // APENAS CAIXA SE A QUANTIDADE POSSIVEL FOR MAIOR QUE A QUANTIDADE UNITARIA
                    edtCx.setText(""+ Produto.unidadeToCaixa(valorInput, qtdConv.intValue()));
                    edtUn.setText("0");

                    rlUn.setVisibility(View.GONE);
                    rlCx.setVisibility(View.VISIBLE);
                    btnTrocarTipo.setVisibility(View.VISIBLE);
                } else { // APENAS UNIDADE
                    // The box field is hidden and zero here, so Produto.unidadesDeSobraCaixa takes no
                    // whole boxes out and the unit field holds all of valorInput.
                    int un = Produto.unidadesDeSobraCaixa(
                            valorInput,
                            0,
                            qtdConv.intValue()
                    );
                    edtCx.setText("0");
                    edtUn.setText(Integer.toString(un));

                    rlUn.setVisibility(View.VISIBLE);
                    rlCx.setVisibility(View.GONE);
                    btnTrocarTipo.setVisibility(qtdConv.intValue() > 1 ? View.VISIBLE : View.GONE );
                }
            } else if (qtdConv < 2 || valorMaximo < qtdConv) { // APENAS UNIDADE
                edtCx.setText("0");
                edtUn.setText(Integer.toString(valorInput));

                rlUn.setVisibility(View.VISIBLE);
                rlCx.setVisibility(View.GONE);

                btnTrocarTipo.setVisibility(View.GONE);
            } else { // CAIXA E UNIDADE JUNTAS
                // The starting units are split into whole boxes and a remainder, and both fields
                // are filled. The swap button stays hidden because both fields are already
                // visible.
                int cx = Produto.unidadeToCaixa(valorInput, qtdConv.intValue());
                int un = Produto.unidadesDeSobraCaixa(valorInput, cx, qtdConv.intValue());

                edtCx.setText(Integer.toString(cx));
                edtUn.setText(Integer.toString(un));

                rlUn.setVisibility(View.VISIBLE);
                rlCx.setVisibility(View.VISIBLE);

                btnTrocarTipo.setVisibility(View.GONE);
            }
        }
        btnSimView.setText(btnSim);
        btnNaoView.setText(btnNao);
        // Text that cannot be parsed counts as 0 through parseIntDef, so a field cleared by the
        // user does not throw.
        btnCxMais.setOnClickListener(view -> {
            int qtdCx = Utilidades.parseIntDef(edtCx.getText().toString(), 0);
            int qtdUn = Utilidades.parseIntDef(edtUn.getText().toString(), 0);

            // One box is added only when the room left under the maximum is at least one full box.
            // For example, valorMaximo 24, qtdConv 12 and a current total of 12 leave 12, so the
            // box field goes up by one; a total of 13 leaves 11, and nothing happens.
            if(valorMaximo - Produto.somaCaixaEUnidade(qtdCx, qtdUn, qtdConv.intValue()) >= qtdConv) {
                edtCx.setText(Integer.toString(qtdCx+1));
            }

        });

        btnCxMenos.setOnClickListener(view -> {
            int qtdCx = Utilidades.parseIntDef(edtCx.getText().toString(), 0);

            // Stops at zero so the field never goes negative; a typed negative value is not
            // checked here.
            if (qtdCx == 0)
                return;
            edtCx.setText(Integer.toString(qtdCx-1));
        });

        btnUnMais.setOnClickListener(view -> {
            int qtdCx = Utilidades.parseIntDef(edtCx.getText().toString(), 0);
            int qtdUn = Utilidades.parseIntDef(edtUn.getText().toString(), 0);

            // One unit is added only while the current total is strictly below valorMaximo, so
            // with valorMaximo 0 this button never adds.
            if((valorMaximo - Produto.somaCaixaEUnidade(qtdCx, qtdUn, qtdConv.intValue())) > 0)
                edtUn.setText(Integer.toString(qtdUn+1));
        });

        btnUnMenos.setOnClickListener(view -> {
            int qtdUn = Utilidades.parseIntDef(edtUn.getText().toString(), 0);

            if (qtdUn == 0)
                return;
            edtUn.setText(Integer.toString(qtdUn-1));
        });

        // The total in units is recomputed from both fields, because either field may have been
        // typed into directly.
        btnSimView.setOnClickListener(view -> {
            int qtdCx = Utilidades.parseIntDef(edtCx.getText().toString(), 0);
            int qtdUn = Utilidades.parseIntDef(edtUn.getText().toString(), 0);
            int total = Produto.somaCaixaEUnidade(qtdCx, qtdUn, qtdConv.intValue());

            // Checks run in order: a zero total is rejected unless liberaZero is set, then a total
            // above a positive maximum is rejected. In both cases the dialog stays open.
            if (!liberaZero && total == 0) {
                Utilidades.exibeAlerta(activity, "Valor inválido");
            } else if (valorMaximo > 0 && total > valorMaximo)
                Utilidades.exibeAlerta(activity, "Valor excede o total de produtos disponíveis");
            else {
                // When a full-quantity check is requested, a total other than valorMaximo asks for
                // confirmation and shows the remainder, valorMaximo minus total. For example,
                // valorMaximo 10 and total 7 report 3 remaining.
                if(alertaSeNaoForIgualAoValorMaximo) {
                    if(total != valorMaximo) {
                        Utilidades.exibeAlertaConfirmacao(
                                activity, "Ainda restam "
                                        +Utilidades.formataTextoQtdProduto((double)(valorMaximo - total), produto)+". Deseja confirmar assim mesmo?",
                                () -> {
                                    // The quantity dialog is dismissed only after the user accepts
                                    // the confirmation; null is passed as the other action.
                                    dialog.dismiss();
                                    if(respostaPosivita != null)
                                        respostaPosivita.run(total);
                                }, null
                        );
                        // The return keeps the dialog open and holds back the callback until the
                        // confirmation is answered.
                        return;
                    }
                }
                dialog.dismiss();
                if(respostaPosivita != null)
                    respostaPosivita.run(total);
            }
        });

        btnNaoView.setOnClickListener(view -> {
            // Cancel always reports 0, so the negative callback cannot tell which quantity was on
            // screen.
            dialog.dismiss();
            if(respostaNegativa != null)
                respostaNegativa.run(0);
        });

        /* TROCAR TIPO EXIBIÇÃO */
        btnTrocarTipo.setOnClickListener(view -> {
            // Swapping works only in single-field mode. The current dialog closes first, then a
            // mandatory notice is shown, and the new dialog is built only from that notice's
            // callback.
            if (apenasCxOuApenasUnidade) {
                dialog.dismiss();

                // Trocar tipo atual do dialog, e passar as quantidades convertidas
                if (tipo.equals("CAIXA")) {
                    Utilidades.exibeAlertaObrigatorio(activity, "Informe a quantidade em UNIDADE!", () -> {
                        // Boxes are turned into units by multiplying by qtdConv and truncating to
                        // int. For example, 3 boxes with qtdConv 12.0 give 36 units; 0 or an
                        // unparsable entry gives 0, which becomes 1 below.
                        int novoValorInput = (int) (Utilidades.parseIntDef(edtCx.getText().toString(), 0) * qtdConv);

                        exibeAlertaQuantidadeProduto(
                                activity,
                                pergunta,
                                respostaPosivita,
                                respostaNegativa,
                                btnSim,
                                btnNao,
                                novoValorInput <= 0 ? 1 : novoValorInput,
                                valorMaximo,
                                qtdConv,
                                unidade,
                                liberaZero,
                                apenasCxOuApenasUnidade,
                                "UNIDADE",
                                produto,
                                onShowListener,
                                alertaSeNaoForIgualAoValorMaximo
                        );
                    });
                } else if (tipo.equals("UNIDADE")) {
                    Utilidades.exibeAlertaObrigatorio(activity, "Informe a quantidade em CAIXA!", () -> {
                        // The unit count is passed unchanged as valorInput, and the CAIXA branch
                        // converts it to boxes when the new dialog is built. An unparsable entry
                        // defaults to 1.
                        int novoValorInput = Utilidades.parseIntDef(edtUn.getText().toString(), 1);

                        exibeAlertaQuantidadeProduto(
                                activity,
                                pergunta,
                                respostaPosivita,
                                respostaNegativa,
                                btnSim,
                                btnNao,
                                novoValorInput <= 0 ? 1 : novoValorInput,
                                valorMaximo,
                                qtdConv,
                                unidade,
                                liberaZero,
                                apenasCxOuApenasUnidade,
                                "CAIXA",
                                produto,
                                onShowListener,
                                alertaSeNaoForIgualAoValorMaximo
                        );
                    });
                }
            }
        });

        /* QUANDD EXIBIR */
        dialog.setOnShowListener(dialogInterface -> {
            // Each branch waits 200 ms after the dialog is shown, then focuses the visible field,
            // opens the keyboard and runs onShowListener last. Box-only mode also paints both
            // buttons with the red selector.
            if (rlCx.getVisibility() == View.VISIBLE && rlUn.getVisibility() == View.GONE) { // APENAS CAIXA
                new Handler().postDelayed(() -> {
                    btnSimView.setBackground(activity.getResources().getDrawable(R.drawable.button_selector_2_red));
                    btnNaoView.setBackground(activity.getResources().getDrawable(R.drawable.button_selector_2_red));
                    edtCx.requestFocus();

                    /* TECLADO */
                    App.mostrarTeclado(dialog.getContext(), edtCx);


                    if(onShowListener != null)
                        onShowListener.run(dialog);
                }, 200);
            } else if (rlCx.getVisibility() == View.VISIBLE) {
                new Handler().postDelayed(() -> {
                    edtCx.requestFocus();

                    /* TECLADO */
                    App.mostrarTeclado(dialog.getContext(), edtCx);

                    if(onShowListener != null)
                        onShowListener.run(dialog);
                }, 200);
            } else {
                new Handler().postDelayed(() -> {
                    edtUn.requestFocus();

                    /* TECLADO */
                    App.mostrarTeclado(dialog.getContext(), edtUn);

                    if(onShowListener != null)
                        onShowListener.run(dialog);
                }, 200);
            }
        });

        /* EXIBIR */
        dialog.show();

        /* CONFIGURAR TAMANHO DO DIALOGO */
        Utilidades.configuraTamanhoDialog(activity, dialog);

        // Returned after show() and the size setup, so the caller gets a dialog that is already on
        // screen.
        return dialog;
    }

    public boolean isAlertaSeNaoForIgualAoValorMaximo() {
        return alertaSeNaoForIgualAoValorMaximo;
    }

    /**
     * Turns on the confirmation asked at confirm time when the total differs from valorMaximo; off
     * by default.
     */
    public AlertaQtdProduto setAlertaSeNaoForIgualAoValorMaximo(boolean alertaSeNaoForIgualAoValorMaximo) {
        this.alertaSeNaoForIgualAoValorMaximo = alertaSeNaoForIgualAoValorMaximo;
        return this;
    }
}
