#!/usr/bin/env python3
"""Builds the keyboard's prediction databases from the plain word lists kept in the project.

usage: make-prediction-dbs.py WORDS NGRAMS OUT_DIR
  WORDS   word<TAB>frequency lines        -> OUT_DIR/en.db        (table enDictionary)
  NGRAMS  frequency<TAB>2 to 4 words lines -> OUT_DIR/predictor.db (BI/TRI/FOUR_GRAM_MODEL,
                                              UNI_GRAM_MODEL from WORDS)
The schemas are the ones that EnDictionaryDatabaseHelper and EnNgramDictionaryDatabaseHelper query.
"""
import os
import sqlite3
import sys


def rows(path):
    with open(path, encoding="utf-8") as f:
        for line in f:
            line = line.rstrip("\n")
            if line and not line.startswith("#"):
                yield line.split("\t")


def fresh(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    return db


def main(words_path, ngrams_path, out_dir):
    os.makedirs(out_dir, exist_ok=True)
    words = [(w, int(f)) for w, f in rows(words_path)]

    en = fresh(os.path.join(out_dir, "en.db"))
    en.execute("CREATE TABLE enDictionary (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER, "
               "NAME TEXT NOT NULL, FREQUENCY INTEGER NOT NULL DEFAULT 1)")
    en.executemany("INSERT INTO enDictionary (ID, NAME, FREQUENCY) VALUES (?, ?, ?)",
                   [(i, w, f) for i, (w, f) in enumerate(words, 1)])
    en.execute("CREATE INDEX enDictionary_NAME ON enDictionary (NAME)")
    en.commit()
    en.close()

    names = ["FIRST_WORD", "SECOND_WORD", "THIRD_WORD", "FOURTH_WORD"]
    tables = {2: "BI_GRAM_MODEL", 3: "TRI_GRAM_MODEL", 4: "FOUR_GRAM_MODEL"}
    pr = fresh(os.path.join(out_dir, "predictor.db"))
    pr.execute("CREATE TABLE UNI_GRAM_MODEL (_id INTEGER PRIMARY KEY AUTOINCREMENT, WORLD TEXT NOT NULL, "
               "FREQUENCY INTEGER NOT NULL)")
    pr.executemany("INSERT INTO UNI_GRAM_MODEL (WORLD, FREQUENCY) VALUES (?, ?)", words)
    for n, table in tables.items():
        cols = ", ".join(c + " TEXT NOT NULL" for c in names[:n])
        pr.execute(f"CREATE TABLE {table} (_id INTEGER PRIMARY KEY AUTOINCREMENT, {cols}, "
                   "FREQUENCY INTEGER NOT NULL)")
    for freq, seq in rows(ngrams_path):
        seq = seq.split()
        table = tables[len(seq)]
        marks = ", ".join("?" * (len(seq) + 1))
        pr.execute(f"INSERT INTO {table} ({', '.join(names[:len(seq)])}, FREQUENCY) VALUES ({marks})",
                   seq + [int(freq)])
    pr.commit()
    pr.close()


if __name__ == "__main__":
    main(*sys.argv[1:4])
