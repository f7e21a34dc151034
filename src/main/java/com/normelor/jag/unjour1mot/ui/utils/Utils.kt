/*
 * Holds two stateless helpers. One turns a French part-of-speech label into its short dictionary
 * abbreviation. The other reports whether the device currently has an active network carried over
 * Wi-Fi, cellular, Ethernet or Bluetooth.
 */
package com.normelor.jag.unjour1mot.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object Utils {
    @JvmStatic
    fun getAbreviation(nature:String): String{

        // Matching is exact and case-sensitive, so each full label needs its own entry. For
        // example, "verbe transitif" gives "v. tr.", while "Verbe transitif" or the same label
        // with an extra space matches nothing. Any label not listed falls to else and comes back
        // unchanged, so the caller still gets the original text to show.
        when(nature){

                "nom commun" -> return "n.c."
                "nom masculin" -> return "n.m."
                "nom masculin singulier" -> return "n.m.s."
                "nom masculin pluriel" -> return "n.m.p."
                "nom masculin invariable" -> return "n.m.inv."
                "nom féminin" -> return "n.f."
                "nom féminin singulier" -> return "n.f.s."
                "nom féminin pluriel" -> return "n.f.p."
                "nom féminin invariable" -> return "n.f.inv."
                "nom invariable" -> return "n.inv."
                "nom" -> return "n."

                "adjectif" -> return "adj."
                "adjectif et nom" -> return "adj.n."
                "adjectif numéral cardinal" -> return "adj.n.c."
                "adjectif possessif" -> return "adj. pos."
                "adjectif démonstratif" -> return "adj. demo."
                "adjectif féminin" -> return "adj. f."
                "adjectif invariable" -> return "adj. inv."

                "verbe" -> return "v."
                "verbe transitif" -> return "v. tr."
                "verbe intransitif" -> return "v. intr."

                "préposition" -> return "prép."

                "article d\u00e9fini" -> return "art. def."
                "article ind\u00e9fini singulier"-> return "art.ind.s."
                "article masculin"-> return "a.m."
                "article féminin"-> return "a.f."

                "adverbe" -> return "adv."
                "adverbe de quantité" -> return "adv. qte."
                "adverbe de négation" -> return "adv.neg."
                "adverbe interrogatif et exclamatif" -> return "adv. int. exc."
                "adverbe et pronom personnel" -> return "adv. p.p."

                "pronom indéfini" -> return "p.ind."
                "pronom relatif" -> return "p.rel."
                "pronom démonstratif" -> return "p. demo."
                "pronom interrogatif" -> return "p.int."
                "pronom personnel" -> return "p.p."

                "conjonction de coordination" -> return "c.d.c."
                "conjonction" -> return "conj."

                "locution adjectivale invariable"-> return "lo.adj.inv."

                "interjection" -> return "interj."
                else -> return nature
            }
        }
    /**
     * Returns false at the first missing step: no connectivity service, no active network, or no
     * capabilities for that network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false

        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // The first matching transport decides the result. A network whose transports include none
        // of these four gives false. Only the transport type is checked here, not the network's
        // other capabilities.
        result = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }

        return result
    }
    }
