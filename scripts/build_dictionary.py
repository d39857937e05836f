"""Builds the app's dictionary.sqlite from the WordNet 3.0 data files (Debian's wordnet-base).

Usage: python3 build_dictionary.py OUTPUT [WORDNET_DIR]

Tables, as DictionaryDatabase reads them:
  keys (_id, string, fav): one row per distinct WordNet lemma, sorted, underscores as spaces.
  history (_id, code, string): empty; code is the looked-up word's keys._id.
  description: one row per sense of a word, 19 columns read by position; the columns the
  app reads but drops hold ''.
"""
import gzip
import os
import re
import sqlite3
import sys

POS = {"noun": "n", "verb": "v", "adj": "a", "adv": "r"}
# WordNet's adjective satellites (s) are adjectives (a) to the app.
CODE = {"n": "n", "v": "v", "a": "a", "s": "a", "r": "r"}
LEXNAMES = "/usr/share/man/man5/lexnames.5WN.gz"

# position: name, as getDescriptions reads them; the rest are unused_N.
COLUMNS = {0: "_id INTEGER", 1: "definition", 2: "pos", 3: "synonyms", 4: "hyponyms",
           6: "hypernyms", 13: "category", 14: "examples", 15: "antonyms"}


def lines(path):
    with open(path, encoding="latin-1") as f:
        for line in f:
            if not line.startswith(" "):
                yield line.rstrip("\n")


def word_name(word):
    return re.sub(r"\([a-z]+\)$", "", word).replace("_", " ")


def read_lexnames():
    """The lexicographer file names (noun.animal, verb.motion ...) from wordnet-base's manual."""
    if not os.path.exists(LEXNAMES):
        return {}
    with gzip.open(LEXNAMES, "rt", encoding="latin-1") as f:
        return {int(m.group(1)): m.group(2) for m in re.finditer(r"^(\d\d)\t(\S+)", f.read(), re.M)}


def read_synsets(folder, pos):
    synsets = {}
    for line in lines(os.path.join(folder, "data." + pos)):
        fields, _, gloss = line.partition(" | ")
        parts = fields.split()
        offset, lexfile, ss_type = parts[0], int(parts[1]), parts[2]
        count = int(parts[3], 16)
        words = [word_name(parts[4 + 2 * i]) for i in range(count)]
        i = 4 + 2 * count
        pointers = []
        for _ in range(int(parts[i])):
            symbol, target, target_pos, numbers = parts[i + 1:i + 5]
            pointers.append((symbol, CODE[target_pos] + target, int(numbers[:2], 16), int(numbers[2:], 16)))
            i += 4
        examples = re.findall(r'"([^"]*)"', gloss)
        definition = gloss.split('"')[0].strip().rstrip(";").strip()
        synsets[POS[pos] + offset] = (ss_type, lexfile, words, pointers, definition, examples)
    return synsets


def main():
    output = sys.argv[1]
    folder = sys.argv[2] if len(sys.argv) > 2 else "/usr/share/wordnet"
    if os.path.exists(output) and os.path.getmtime(output) > os.path.getmtime(__file__):
        return
    lexnames = read_lexnames()
    synsets = {}
    senses = {}
    for pos in POS:
        synsets.update(read_synsets(folder, pos))
        for line in lines(os.path.join(folder, "index." + pos)):
            parts = line.split()
            lemma = parts[0].replace("_", " ")
            pointer_count = int(parts[3])
            offsets = parts[6 + pointer_count:]
            senses.setdefault(lemma, []).extend(POS[pos] + o for o in offsets)

    os.makedirs(os.path.dirname(os.path.abspath(output)), exist_ok=True)
    temporary = output + ".tmp"
    if os.path.exists(temporary):
        os.remove(temporary)
    db = sqlite3.connect(temporary)
    db.execute("CREATE TABLE keys (_id INTEGER PRIMARY KEY, string TEXT, fav INTEGER DEFAULT 0)")
    db.execute("CREATE TABLE history (_id INTEGER PRIMARY KEY, code INTEGER, string TEXT)")
    columns = [COLUMNS.get(i, "unused_%d" % i) for i in range(19)]
    db.execute("CREATE TABLE description (%s)" % ", ".join(
        c if " " in c else c + " TEXT DEFAULT ''" for c in columns))
    placeholders = ", ".join("?" * 19)
    for word_id, lemma in enumerate(sorted(senses), 1):
        db.execute("INSERT INTO keys VALUES (?, ?, 0)", (word_id, lemma))
        for key in senses[lemma]:
            ss_type, lexfile, words, pointers, definition, examples = synsets[key]
            lowered = [w.lower() for w in words]
            position = lowered.index(lemma) + 1 if lemma in lowered else 0
            related = {"@": [], "~": [], "!": []}
            for symbol, target, source, target_word in pointers:
                kind = symbol[0]
                if kind not in related or (kind == "!" and source not in (0, position)):
                    continue
                targets = synsets[target][2]
                for name in ([targets[target_word - 1]] if target_word else targets):
                    if name not in related[kind]:
                        related[kind].append(name)
            row = [""] * 19
            row[0] = word_id
            row[1] = definition
            row[2] = CODE[ss_type]
            row[3] = "\n".join(w for w, low in zip(words, lowered) if low != lemma)
            row[4] = "\n".join(related["~"])
            row[6] = "\n".join(related["@"])
            row[13] = lexnames.get(lexfile, "%02d" % lexfile)
            row[14] = "\n".join(examples)
            row[15] = "\n".join(related["!"])
            db.execute("INSERT INTO description VALUES (%s)" % placeholders, row)
    db.execute("CREATE INDEX description_word ON description (_id)")
    db.commit()
    db.execute("VACUUM")
    db.close()
    os.replace(temporary, output)


if __name__ == "__main__":
    main()
