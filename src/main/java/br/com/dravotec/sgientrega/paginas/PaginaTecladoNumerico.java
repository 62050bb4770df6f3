/*
 * Numeric keypad activity that builds a decimal string and hands it back to its caller as a
 * two-decimal text result. Digit buttons append to display and copy it into the read-only field.
 * The erase button drops the last character, and the point button adds at most one point. Confirm
 * and back both go through the overridden finish. That method parses the field, formats the number
 * and returns it with RESULT_OK under "resultado". An optional "LABEL" extra replaces the title.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Global;

import java.text.DecimalFormat;

public class PaginaTecladoNumerico extends Activity {
	
	private Button bt_0,bt_1,bt_2,bt_3,bt_4,bt_5,bt_6,bt_7,bt_8,bt_9,bt_ponto;
	private ImageButton bt_apagar,bt_confirmar;
	private EditText et_display;
	private TextView tv_titulo;
	/**
	 * display is the typed text. et_display is only ever set from it, so the two match, and
	 * onRestoreInstanceState copies the field back into it.
	 */
	private String display = new String();
	/**
	 * Starts at 0.0, so confirming with nothing typed returns "0.00", or "0,00" where the default
	 * locale uses a comma.
	 */
	private Double resultado = 0.0;
	private String bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagina_teclado_numerico);
		Global.verificaLogin();
		instanciarObjetos();
		eventoBotoes();

        bundle = getIntent().getStringExtra("LABEL");
        // Without a LABEL extra the title keeps the text from the layout.
        if(bundle != null) {
			tv_titulo.setText(bundle);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Global.verificaLogin();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The field comes back with its text after a rotation; display takes it up again.
		display = et_display.getText().toString();
	}
	
	/*
	 * iniciando objetos
	 * */
	public void instanciarObjetos() {
		bt_0 = (Button) findViewById(R.id.btn_teclado_numerico_0);
		bt_1 = (Button) findViewById(R.id.btn_teclado_numerico_1);
		bt_2 = (Button) findViewById(R.id.btn_teclado_numerico_2);
		bt_3 = (Button) findViewById(R.id.btn_teclado_numerico_3);
		bt_4 = (Button) findViewById(R.id.btn_teclado_numerico_4);
		bt_5 = (Button) findViewById(R.id.btn_teclado_numerico_5);
		bt_6 = (Button) findViewById(R.id.btn_teclado_numerico_6);
		bt_7 = (Button) findViewById(R.id.btn_teclado_numerico_7);
		bt_8 = (Button) findViewById(R.id.btn_teclado_numerico_8);
		bt_9 = (Button) findViewById(R.id.btn_teclado_numerico_9);
		bt_apagar = (ImageButton) findViewById(R.id.btn_teclado_numerico_apagar);
		bt_ponto = (Button) findViewById(R.id.btn_teclado_numerico_ponto);
		bt_confirmar = (ImageButton) findViewById(R.id.btn_teclado_numerico_confirmar);
		
		et_display = (EditText) findViewById(R.id.et_teclado_numerico_display);
		
		tv_titulo = (TextView) findViewById(R.id.tv_teclado_numerico_titulo);
		
		// With focus disabled the soft keyboard cannot edit the field, so only the buttons change
		// its text.
		et_display.setFocusable(false);
		
		display = "";
	}
	/*
	 * eventos dos botoes de operacoes
	 * */
	public void eventoBotoes() {
		bt_0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "0";
				et_display.setText(display);
			}
		});
		bt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "1";
				et_display.setText(display);
			}
		});
		bt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "2";
				et_display.setText(display);
			}
		});
		bt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "3";
				et_display.setText(display);
			}
		});
		bt_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "4";
				et_display.setText(display);
			}
		});
		bt_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "5";
				et_display.setText(display);
			}
		});
		bt_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "6";
				et_display.setText(display);
			}
		});
		bt_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "7";
				et_display.setText(display);
			}
		});
		bt_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "8";
				et_display.setText(display);
			}
		});
		bt_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				display += "9";
				et_display.setText(display);
			}
		});
		bt_apagar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length check keeps substring from getting an end index of -1 when the
				// display is already empty.
				if(display.length() > 0) {
					display = display.substring(0, display.length() - 1);
					et_display.setText(display);
				}
			}
		});
		bt_ponto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second point is ignored: "12." stays "12.". A leading point is allowed, and
				// parseDouble reads ".5" as 0.5.
				if(!display.contains(".") ) {
					display += ".";
					et_display.setText(display);
				}
			}
		});
		bt_confirmar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		try {
			// The field is parsed, not display. For example, "3.5" becomes 3.5 and is then
			// formatted as "3.50".
			resultado = Double.parseDouble(et_display.getText().toString());
		} catch (NumberFormatException e) {
			// display vazio ou só com o ponto: mantém o último resultado
		}
		// The result goes back as formatted text, not as a double. Its decimal separator follows
		// the default locale, so the caller must parse it with that in mind.
		intent.putExtra("resultado", new DecimalFormat("#0.00").format(resultado));
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK with the current value, the same as confirm, instead of
		// cancelling.
		finish();
	}
	
}
