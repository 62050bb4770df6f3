/*
 * Uploads the journey records of one trip and driver to the server in the background, then hands
 * off to EnviarDespesa as the next step of a send chain. The constructor starts the task. In
 * silent mode no progress dialog is created and failures are not reported, so every dialog call is
 * guarded by silencioso. Records go out one by one through EnvioServidor, and the Cancelar button
 * stops the loop through the shared isCancel flag.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBJornada;
import br.com.dravotec.sgientrega.beans.Jornada;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class EnviarJornada extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private ProgressDialog mProgressDialog;

	/**
	 * Volatile because the UI-thread click listener writes it while the background loop reads it.
	 */
	private volatile boolean isCancel = false;
	private boolean enviarEBaixarDados = false;
	private SGIRunnable<String> runnable;
	private boolean sincronizacaoTotal;
	private String codViagem;
	private String codMotorista;
	private boolean silencioso;
	
	public EnviarJornada(Context context, String codViagem, String codMotorista, boolean silencioso,
			boolean sincronizacaoTotal,
			SGIRunnable<String> runnable) {
		super();
		this.context = context;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.codViagem = codViagem;
		this.codMotorista = codMotorista;
		this.runnable = runnable;
		// Starting here means each construction, including the retry in mensagem, launches a new
		// run with the same arguments.
		this.execute();
	}
	
	public void mensagem() {
		if (silencioso)
			return;
		Runnable acaoTentarNovamente = new Runnable() {
			@Override
			public void run() {
				new EnviarJornada(context, codViagem, codMotorista, 
						silencioso, sincronizacaoTotal, runnable);
			}
		};
		Runnable acaoCancelar = new Runnable() {
			@Override
			public void run() {/*nada*/}
		};
		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Jornada.",
				acaoTentarNovamente, null, "Tentar Novamente",
				"Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso)
			return;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Jornada");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isCancel = true;
					}
				});

		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			EnvioServidor envioServidor = new EnvioServidor();
			
			try {
				ArrayList<Jornada> jornadas = DBJornada.getJornadas(0, "", codViagem, codMotorista, "N");
				
				Log.d("JORNADA", "count: " + jornadas.size());
				// mProgressDialog is null in silent mode, since onPreExecute returned before
				// creating it.
				if (!silencioso)
					mProgressDialog.setMax(jornadas.size());
				int cont = 0;
				if (jornadas != null) {
					for (Jornada jornada : jornadas) {
						if (isCancel) {
							break;
						}
						publishProgress(cont);
						if (!envioServidor.enviarJornadaMotorista(context, jornada)) {
							// One failed send aborts the loop and returns false; the journeys
							// before it were already sent.
							return false;
						}
						cont++;
					}
				}
			} catch (Exception e) {
				Log.d("JORNADA", "ewrro: " + e.getMessage());
				return false;
			}
			Log.d("JORNADA", "sucesso");
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (silencioso)
			return;

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!silencioso)
			mProgressDialog.dismiss();
		// A cancelled loop returns true but isCancel blocks this branch, so cancelling ends the
		// chain with no further step.
		if (!isCancel && result) {
			// Only a silent, partial sync with a runnable stops here; every other success
			// continues to EnviarDespesa, passing the runnable along.
			if (runnable != null && !sincronizacaoTotal && silencioso) {
				runnable.run();
				return;
			}
			
			new EnviarDespesa(context, codViagem, codMotorista,
					silencioso, sincronizacaoTotal, runnable);
			return;
		} else if (!isCancel && !result && !silencioso) {
			// Failures are reported only when visible and not cancelled; a silent failure ends the
			// chain with no callback.
			mensagem();
		}
	}
}
