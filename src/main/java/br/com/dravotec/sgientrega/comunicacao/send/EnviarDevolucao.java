/*
 * Sends the stored return records (CheckinDev) of one trip to the server in an AsyncTask that
 * executes from its constructor. These records carry no images, so each one is a single server
 * call. When not silent, a cancellable progress dialog follows the loop. On success the task
 * either runs the caller's runnable or starts EnviarAbastecimento with the same arguments. On a
 * non-silent failure it offers a retry that builds a new instance.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBCheckinDev;
import br.com.dravotec.sgientrega.beans.CheckinDev;
import br.com.dravotec.sgientrega.validacoes.Utilidades;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;

import java.util.ArrayList;

public class EnviarDevolucao extends AsyncTask<String, Integer, Boolean>{
	private ProgressDialog mProgressDialog;
	/**
	 * Written by the Cancelar button, read by the background loop. A cancel stops the loop and
	 * suppresses both chaining and the retry prompt.
	 */
	private volatile boolean isCancel = false;
	private boolean enviarEBaixarDados = false;
	private String codViagem;
	private String codMotorista;
	private Context context;
	private boolean silencioso;
	private boolean sincronizacaoTotal;
	private SGIRunnable<String> runnable;

	/**
	 * Starts the task immediately through execute(), so an instance cannot be configured before
	 * running.
	 */
	public EnviarDevolucao(Context context, String codViagem, String codMotorista, boolean silencioso, boolean sincronizacaoTotal, SGIRunnable<String> runnable) {
		this.context = context;
		this.codViagem = codViagem;
		this.codMotorista = codMotorista;
		this.silencioso = silencioso;
		this.sincronizacaoTotal = sincronizacaoTotal;
		this.runnable = runnable;
		this.execute();
	}

	/**
	 * The retry button recreates this task with identical arguments; the cancel button is given no
	 * action.
	 */
	public void mensagem() {
		if (silencioso){
			return;
		}

		Runnable ok = new Runnable() {
			@Override
			public void run() {
				new EnviarDevolucao(context,codViagem,codMotorista, silencioso, sincronizacaoTotal, runnable);
			}
		};

		Runnable cancelRun = new Runnable() {
			@Override
			public void run() {
			}
		};

		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Devoluções.", ok, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso){
			return;
		}

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Devoluções");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCancel = true;
			}
		});
		mProgressDialog.show();
	}

	protected Boolean doInBackground(String... params) {
		try{
			EnvioServidor envioServidor = new EnvioServidor();
			// Static query filtered only by trip code and "N", with the four other filters empty.
			// Unlike the other tasks, the driver code is not passed.
			ArrayList<CheckinDev> lista = DBCheckinDev.list(codViagem,"","","","","N");

			Log.d("DEVOLUCOES","count: "+lista.size());

			if (!silencioso){
				mProgressDialog.setMax(lista.size());
			}

			if (lista!=null){
				int cont = 0;
				for (CheckinDev check : lista){
					if (isCancel){
						break;
					}
					// The value is published before the send, so it equals the count of returns
					// already sent.
					publishProgress(cont);
					// A single false result aborts the batch and is reported as failure.
					if (!envioServidor.enviarDevolucaoMotorista(context,check)){
						return false;
					}
					cont++;

				}
			}

		}catch (Exception e){
		    // Failures are logged twice, with the stack trace and the message, then turned into a
		    // false result.
		    e.printStackTrace();
			Log.d("DEVOLUCOES","ewrro: "+e.getMessage());
			return false;
		}

		Log.d("DEVOLUCOES","sucesso");

		return true;
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (silencioso){
			return;
		}

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (!silencioso){
			mProgressDialog.dismiss();
		}
		if (!isCancel){
			if (result){
				// Only a silent partial sync with a callback ends here. Otherwise the fuel upload
				// continues the chain.
				if (this.runnable != null && !sincronizacaoTotal && silencioso){
					this.runnable.run();
					return;
				}

				new EnviarAbastecimento(context, codViagem, codMotorista, silencioso, sincronizacaoTotal, runnable);
			}else if (!isCancel && !silencioso){
				mensagem();
			}
		}
	}
}
