/*
 * Shows a form that adds two typed integers. The heading comes from the "titulo" intent extra.
 * Calcular parses both fields through Utilidades.parseIntDef and writes their sum to the result
 * view, and Cancelar closes the activity.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

public class PaginaFuncaoEstatica extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // setContentView comes after requestWindowFeature, which must be called before any content
        // is set.
        setContentView(R.layout.pagina_funcao_estatica);

        TextView tvTitulo = findViewById(R.id.tv_funcao_estatica_titulo);
        Button btnCalcular = findViewById(R.id.btn_funcao_estatica_calcular);
        Button btnCancelar = findViewById(R.id.btn_funcao_estatica_cancel);

        // A missing "titulo" extra yields null, which string concatenation shows as "Cadastro:
        // null".
        tvTitulo.setText("Cadastro: " + getIntent().getStringExtra("titulo"));

        btnCalcular.setOnClickListener(v -> {

            String numero1 = ((EditText) findViewById(R.id.et_funcao_estatica_numero_1)).getText().toString();
            String numero2 = ((EditText) findViewById(R.id.et_funcao_estatica_numero2)).getText().toString();
            // Each field is parsed with 0 as the default passed to Utilidades.parseIntDef.
            int valor1 = Utilidades.parseIntDef(numero1,0);
            // With 2 and 3 typed, the result view shows 5; the int sum wraps around on overflow.
            int valor2 = Utilidades.parseIntDef(numero2,0);

            ((TextView) findViewById(R.id.tv_funcao_estatica_resultado)).setText("" + String.valueOf(valor1+valor2));
        });

        btnCancelar.setOnClickListener(v -> finish());
    }

}
