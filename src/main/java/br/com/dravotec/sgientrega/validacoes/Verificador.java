package br.com.dravotec.sgientrega.validacoes;

import android.widget.Spinner;
import android.widget.TextView;

/**
 * Validações de campos e documentos.
 */
public class Verificador {

    /**
     * Campo vazio recebe a mensagem como erro e dá false.
     */
    public static boolean validarNaoNulo(TextView campo, String mensagem) {
        if (campo.getText().toString().isEmpty()) {
            campo.setError(mensagem);
            return false;
        }
        return true;
    }

    /**
     * True quando há um item selecionado.
     */
    public static boolean validarNaoNulo(Spinner campo, String mensagem) {
        return campo.getSelectedItem() != null;
    }

    /**
     * Confere os dois dígitos verificadores de um CNPJ sem máscara (14 dígitos).
     */
    public static boolean validadorCNPJ(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.matches("(\\d)\\1{13}"))
            return false;
        return cnpj.charAt(12) - '0' == digitoCNPJ(cnpj, 12) && cnpj.charAt(13) - '0' == digitoCNPJ(cnpj, 13);
    }

    private static int digitoCNPJ(String cnpj, int tamanho) {
        int soma = 0;
        // Pesos de 2 a 9 da direita para a esquerda, recomeçando em 2 depois do 9.
        for (int i = tamanho - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
            soma += (cnpj.charAt(i) - '0') * peso;
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
