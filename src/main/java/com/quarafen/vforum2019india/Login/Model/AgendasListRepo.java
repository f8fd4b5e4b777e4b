/*
 * Pairs a status string with a list of Agendas, with no behaviour of its own.
 */
package com.quarafen.vforum2019india.Login.Model;

import java.util.List;

public class AgendasListRepo {
    public String status;
    public List<Agendas> agendas;
}
