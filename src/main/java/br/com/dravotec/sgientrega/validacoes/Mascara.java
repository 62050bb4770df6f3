package br.com.dravotec.sgientrega.validacoes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Máscaras de digitação e remoção de máscaras.
 */
public class Mascara {

    /**
     * Valor em reais digitado da direita para a esquerda: "123456" fica "R$1.234,56".
     */
    public static TextWatcher monetaria(EditText campo) {
        return mascaraDecimal(campo, "R$", "");
    }

    /**
     * Percentual com duas casas: "1250" fica "12,50%".
     */
    public static TextWatcher porcentagem(EditText campo) {
        return mascaraDecimal(campo, "", "%");
    }

    private static TextWatcher mascaraDecimal(final EditText campo, final String prefixo, final String sufixo) {
        return new TextWatcher() {
            private String atual = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // O próprio setText volta aqui com o texto já formatado e para nesta comparação.
                if (s.toString().equals(atual))
                    return;
                String digitos = retiraLetras(s.toString());
                BigDecimal valor = digitos.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digitos).movePointLeft(2);
                atual = prefixo + new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(valor) + sufixo;
                campo.setText(atual);
                campo.setSelection(atual.length() - sufixo.length());
            }
        };
    }

    /**
     * "R$1.234,56" dá 1234.56; texto sem números dá 0.
     */
    public static Double removerMascaraMonetaria(String texto) {
        String valor = texto.replaceAll("[^0-9,]", "").replace(",", ".");
        return valor.isEmpty() ? 0.0 : Double.valueOf(valor);
    }

    /**
     * Tira a pontuação das máscaras (CNPJ, CPF, CEP, telefone): "12.345.678/0001-95" dá "12345678000195".
     */
    public static String semMascara(String texto) {
        return texto == null ? null : texto.replaceAll("[.\\-/()\\s]", "");
    }

    /**
     * Deixa só os dígitos.
     */
    public static String retiraLetras(String texto) {
        return texto == null ? null : texto.replaceAll("[^0-9]", "");
    }
}
